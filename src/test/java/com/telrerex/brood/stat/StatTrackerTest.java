/*
 * Checks how StatTracker reports through AnalyticsSdk log lines. An empty TrackedActivity subclass
 * reports an ENTER event under its class name when started, and logs LEAVE on the Brood tag when
 * paused. Events tracked in between carry that page, and events after the pause carry "*". CLICK,
 * ERROR, STATIS and FOCUS events are reported but EVENT ones are not. Each report's log parameter
 * carries a running summary in which only some events appear, trimmed when it grows past 120
 * characters.
 */
package com.telrerex.brood.stat;

import com.telrerex.brood.activity.TrackedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatTrackerTest {

    /**
     * Adds nothing, so everything reported for it comes from TrackedActivity.
     */
    public static class ProbeScreen extends TrackedActivity {
    }

    /** The last AnalyticsSdk track line for this name, or null when it was never reported. */
    private static String reported(String name) {
        String hit = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            if (item.msg.startsWith("track ") && item.msg.contains(" name=" + name + " params=")) hit = item.msg;
        }
        return hit;
    }

    private static String param(String line, String key) {
        // The value runs from "key=" to the closing brace, minus any trailing ", page=...". For
        // "{log=a_b, page=ProbeScreen}", log gives "a_b" and page gives "ProbeScreen".
        Matcher m = Pattern.compile("[{ ]" + key + "=(.*?)(?:, page=.*)?}$").matcher(line);
        assertTrue(line, m.find());
        return m.group(1);
    }

    private static void track(StatTracker.EventType type, String name) {
        // Each call starts from a fresh map from newParams().
        Map<String, String> params = StatTracker.newParams();
        StatTracker.track(type, name, params);
    }

    @Test
    public void routesEventsByTypeAndFollowsThePage() {
        ActivityController<ProbeScreen> screen = Robolectric.buildActivity(ProbeScreen.class).setup();
        assertNotNull("ENTER reported", reported("ProbeScreen"));
        track(StatTracker.EventType.CLICK, "rtClick");
        track(StatTracker.EventType.ERROR, "rtError");
        track(StatTracker.EventType.STATIS, "rtStatis");
        track(StatTracker.EventType.FOCUS, "rtFocus");
        track(StatTracker.EventType.EVENT, "rtEvent");
        // Pausing ends the page, so the next event is no longer tied to ProbeScreen.
        screen.pause();
        assertTrue(ShadowLog.getLogsForTag("Brood").toString().contains("LEAVE:ProbeScreen:"));
        track(StatTracker.EventType.CLICK, "rtAfter");

        assertEquals("ProbeScreen", param(reported("rtClick"), "page"));
        assertEquals("ProbeScreen", param(reported("rtError"), "page"));
        assertEquals("ProbeScreen", param(reported("rtStatis"), "page"));
        assertEquals("ProbeScreen", param(reported("rtFocus"), "page"));
        assertNull(reported("rtEvent"));
        // The newest line named ProbeScreen is still the ENTER one, so LEAVE went only to the
        // Brood log.
        assertTrue("LEAVE not reported", reported("ProbeScreen").contains("type=ENTER"));
        String after = reported("rtAfter");
        assertEquals("*", param(after, "page"));
        String log = param(after, "log");
        // The summary keeps the click and error names but not the STATIS, FOCUS or EVENT ones.
        assertTrue(log, log.endsWith("_ProbeScreen_click rtClick_rtError"));
        assertFalse(log, log.contains("rtStatis") || log.contains("rtFocus") || log.contains("rtEvent"));
    }

    @Test
    public void summaryOver120CharsKeepsFirst30AndLast90() {
        StringBuilder name = new StringBuilder("long");
        // Appends the digits 0 to 9 repeatedly after "long" until the name is exactly 120
        // characters long.
        for (int i = 0; name.length() < 120; i++) name.append(i % 10);
        track(StatTracker.EventType.CLICK, name.toString());
        // A STATIS event is not added to the summary, so the long name stays at its tail and
        // capProbe only carries the summary out.
        track(StatTracker.EventType.STATIS, "capProbe");

        String log = param(reported("capProbe"), "log");
        // The 30 leading characters, the 5-character "_..._" and the last 90 characters make 125.
        assertEquals(log, 125, log.length());
        assertTrue(log, log.startsWith("Empty_"));
        assertEquals("_..._", log.substring(30, 35));
        assertEquals(name.substring(name.length() - 90), log.substring(35));
    }
}
