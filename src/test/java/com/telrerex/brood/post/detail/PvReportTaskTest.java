/*
 * Runs PvReportTask against the selection server from TestServer and waits with settle() for it to
 * finish. Each test checks that the server saw the URL exactly once, then reads the names in the
 * AnalyticsSdk track lines. A served path ends with pvReportPre followed by pvReportRet:true, and
 * a path the server does not answer with 200 ends with pvReportRet:false.
 */
package com.telrerex.brood.post.detail;

import com.telrerex.brood.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import selection.SelectionServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PvReportTaskTest {

    /**
     * Takes the text between " name=" and the first " params=", so a line ending in
     * "name=pvReportRet:true params=..." gives "pvReportRet:true".
     */
    private static List<String> reportedNames() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            if (item.msg.startsWith("track ")) names.add(item.msg.replaceAll("^.* name=(.*?) params=.*$", "$1"));
        }
        return names;
    }

    @Test
    public void pingsTheUrlOnceAndTracksPreThenTrue() throws Exception {
        SelectionServer server = TestServer.get();
        new PvReportTask().execute(server.baseUrl() + "report/pv-once");
        TestServer.settle();

        // A count of 1 shows the ping was sent once and not repeated.
        assertEquals(1, Collections.frequency(server.requests(), "/report/pv-once"));
        List<String> names = reportedNames();
        // Only the tail of the list is compared, because earlier log lines may hold other track
        // events; the whole list is printed on failure.
        assertEquals(names.toString(), "pvReportRet:true", names.get(names.size() - 1));
        assertEquals(names.toString(), "pvReportPre", names.get(names.size() - 2));
    }

    @Test
    public void aNon200AnswerTracksFalse() throws Exception {
        SelectionServer server = TestServer.get();
        new PvReportTask().execute(server.baseUrl() + "no-such-report");
        TestServer.settle();

        assertEquals(1, Collections.frequency(server.requests(), "/no-such-report"));
        List<String> names = reportedNames();
        assertEquals(names.toString(), "pvReportRet:false", names.get(names.size() - 1));
    }
}
