/*
 * Listener that decides, for each event, whether to send it to the analytics SDK, keep it in an
 * in-memory history, both, or neither, using a static rule table keyed by page:type:name strings.
 * Reported events carry a "log" summary of the last day's history and their page. The static
 * records list is shared by every instance, and being a CopyOnWriteArrayList it lets summarize
 * iterate over a snapshot while events are added.
 */
package com.telrerex.brood.stat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventRouter implements StatTracker.Listener {

    private enum Action {
        IGNORE,
        RECORD,
        RECORD_REPORT,
        REPORT_ONLY
    }

    /**
     * Every built-in rule uses "*" for page and name, so they match through the type-wide fallback
     * in findAction; types with no rule, such as LEAVE and EVENT, are ignored.
     */
    private static Map<String, Action> rules = new HashMap<>();
    private static List<StatTracker.Event> records;
    static {
        rules.put(StatTracker.Event.key("*", StatTracker.EventType.ENTER, "*"), Action.RECORD_REPORT);
        rules.put(StatTracker.Event.key("*", StatTracker.EventType.CLICK, "*"), Action.RECORD_REPORT);
        rules.put(StatTracker.Event.key("*", StatTracker.EventType.ERROR, "*"), Action.RECORD_REPORT);
        rules.put(StatTracker.Event.key("*", StatTracker.EventType.STATIS, "*"), Action.REPORT_ONLY);
        rules.put(StatTracker.Event.key("*", StatTracker.EventType.FOCUS, "*"), Action.REPORT_ONLY);
        records = new CopyOnWriteArrayList<>();
    }

    private String summarize() {
        // Starts with "Empty" and appends "_" plus the name of each event from the last 24 hours,
        // prefixing clicks, e.g. a click named "ok" adds "_click ok".
        StringBuffer buffer = new StringBuffer("Empty");
        for (StatTracker.Event event : records) {
            if (System.currentTimeMillis() - event.timestamp <= 24 * 60 * 60 * 1000) {
                buffer.append("_" + (event.type == StatTracker.EventType.CLICK ? "click " : "") + event.name);
            }
        }
        // Anything over 120 characters keeps the first 30 and the last 90 with "_..._" between
        // them, so the result is at most 125 characters.
        if (buffer.length() > 120) {
            return buffer.substring(0, 30) + "_..._" + buffer.substring(buffer.length() - 90);
        }
        return buffer.toString();
    }

    private void record(StatTracker.Event event) {
        records.add(event);
    }

    private void report(StatTracker.Event event) {
        // Writes into the event's own params map, which is the caller's map when one was passed to
        // track, so that map gains "log" and "page".
        event.params.put("log", summarize());
        event.params.put("page", event.page);
        com.vendor.stats.sdk.AnalyticsSdk.track(String.valueOf(event.type), event.name, event.params);
    }

    // Tries the exact key, then any page with this name, then this page with any name, then the type alone
    private Action findAction(StatTracker.Event event) {
        Action action = null;
        String key = event.getKey();
        action = rules.get(key);
        if (action == null) {
            key = StatTracker.Event.key("*", event.type, event.name);
            action = rules.get(key);
            if (action == null) {
                if (!event.page.equals("*")) {
                    key = StatTracker.Event.key(event.page, event.type, "*");
                    action = rules.get(key);
                    // A page-specific rule returns at once; with page "*" this step is skipped
                    // because its key would equal the type-wide key below.
                    if (action != null) {
                        return action;
                    }
                }
                key = StatTracker.Event.key("*", event.type, "*");
                action = rules.get(key);
                if (action == null) {
                    // E.g. a LEAVE on page "Main" named "x" tries Main:LEAVE:x, *:LEAVE:x,
                    // Main:LEAVE:* and *:LEAVE:*, finds none and ends here.
                    action = Action.IGNORE;
                }
            }
        }
        return action;
    }

    @Override
    public void onEvent(StatTracker.Event event) {
        Action action = findAction(event);
        if (action == Action.IGNORE) {
        } else if (action == Action.RECORD) {
            record(event);
        } else if (action == Action.RECORD_REPORT) {
            // Report runs before record, so the attached summary does not yet contain this event.
            report(event);
            record(event);
        } else if (action == Action.REPORT_ONLY) {
            report(event);
        }
    }
}
