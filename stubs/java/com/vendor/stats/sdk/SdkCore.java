package com.vendor.stats.sdk;

import android.util.Log;

/**
 * STAND-IN for the vendor analytics SDK's core (com.vendor.stats.sdk.SdkCore), which has no
 * artifact available. Only start(), which Application calls, is here; it records and logs the
 * call and does nothing else.
 */
public final class SdkCore {

    private static boolean started;

    private SdkCore() {
    }

    public static void start() {
        started = true;
        Log.i(AnalyticsSdk.TAG, "SdkCore.start");
    }

    public static boolean isStarted() {
        return started;
    }
}
