/*
 * Sends a GET to a report URL on a background thread and logs to StatTracker whether it answered
 * 200. A pre-event is tracked before the request, the execute argument flows through
 * doInBackground into pingUrl, and onPostExecute logs the boolean result.
 */
package com.telrerex.brood.post.detail;

import android.os.AsyncTask;

import com.telrerex.brood.stat.StatTracker;

import java.net.HttpURLConnection;
import java.net.URL;

public class PvReportTask extends AsyncTask<String, Integer, Boolean> {

    // 可变长的输入参数，与AsyncTask.exucute()对应
    protected Boolean pingUrl(String... params) {
        // Only params[0] is used; a malformed URL, a network error or an empty argument array
        // lands in the catch and yields false.
        boolean result;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(params[0]);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 5000 ms, so a stalled server gives false after about five seconds
            // in that phase.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.connect();
            // Only exactly 200 counts as success; 204 or any other code gives false.
            if (conn.getResponseCode() == 200) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Releases the connection and its response stream.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    protected void logResult(Boolean result) {
        // Records the outcome as pvReportRet:true or pvReportRet:false.
        StatTracker.track(StatTracker.EventType.STATIS, "pvReportRet:" + result);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return pingUrl(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        logResult(result);
    }

    // 作用：执行 线程任务前的操作
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        StatTracker.track(StatTracker.EventType.STATIS, "pvReportPre");
    }
}
