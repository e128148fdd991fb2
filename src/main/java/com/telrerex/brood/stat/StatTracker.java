/*
 * Static entry point for analytics events. track builds an Event stamped with the current page and
 * the time, updates the page, and then passes the event first to the log listener and then to the
 * EventRouter. The current page is shared static state: ENTER sets it and LEAVE resets it to "*".
 */
package com.telrerex.brood.stat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatTracker {
    static public class Event {
        public String page;
        public EventType type;
        public String name;
        public Map<String, String> params;
        long timestamp;

        public static String key(String page, EventType type, String name) {
            return page + ":" + type + ":" + name;
        }

        public String getKey() {
            return key(page, type, name);
        }
    }

    public enum EventType {
        ENTER,
        LEAVE,
        FOCUS,
        CLICK,
        EVENT,
        ERROR,
        STATIS
    }

    static public interface Listener {
        public void onEvent(Event event);
    }

    private static String currentPage = "*";
    private static Listener router = new EventRouter();
    private static Listener listener = new LogListener();

    public static Map<String, String> newParams() {
        return new LinkedHashMap<>();
    }

    public static void track(EventType type, String name) {
        track(type, name, null);
    }

    public static void track(EventType type, String name, Map<String, String> params) {
        Event event = new Event();
        // The page is captured before updateCurrentPage runs, so an ENTER event carries the page
        // that was current before it, e.g. "*" after a LEAVE.
        event.page = currentPage;
        event.type = type;
        event.name = name;
        event.params = params;
        if (event.params == null) {
            event.params = new HashMap<>();
        } else {
            // The map's own text form is stored under "sum" in the same map the caller passed, so
            // a map handed to track must be mutable.
            event.params.put("sum", params.toString());
        }
        event.timestamp = System.currentTimeMillis();

        updateCurrentPage(type, name);

        listener.onEvent(event);
        router.onEvent(event);
    }

    private static void updateCurrentPage(EventType type, String name) {
        if (type == EventType.ENTER) {
            currentPage = name;
        } else if (type == EventType.LEAVE) {
            currentPage = "*";
        }
    }
}
