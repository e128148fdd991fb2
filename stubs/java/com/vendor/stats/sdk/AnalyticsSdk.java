package com.vendor.stats.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * STAND-IN for the vendor analytics SDK (com.vendor.stats.sdk.AnalyticsSdk), which has no
 * artifact available. It holds only the members the app calls (Application, stat/EventRouter,
 * activity/TrackedActivity). Nothing is sent anywhere: {@link #track} writes each event to
 * android.util.Log under the tag {@value #TAG}, and the other calls keep their values or log.
 */
public final class AnalyticsSdk {

    public static final String TAG = "AnalyticsSdk";

    private static Context context;
    private static String appId;
    private static String appKey;
    private static String channel;
    private static int uploadPolicy;
    private static long uploadInterval;
    private static boolean enabled;

    private AnalyticsSdk() {
    }

    public static void init(Context ctx, String id, String key, String ch) {
        context = ctx;
        appId = id;
        appKey = key;
        channel = ch;
        Log.i(TAG, "init appId=" + id + " channel=" + ch);
    }

    /** The meaning of the two values is not known; they are kept as given. */
    public static void configure(int policy, long interval) {
        uploadPolicy = policy;
        uploadInterval = interval;
        Log.i(TAG, "configure policy=" + policy + " interval=" + interval);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
        Log.i(TAG, "setEnabled " + on);
    }

    public static void sync() {
        Log.i(TAG, "sync");
    }

    /** Logs the event: type, name and params. */
    public static void track(String type, String name, Map<String, String> params) {
        Log.i(TAG, "track type=" + type + " name=" + name + " params=" + params);
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    /** The second argument is passed as null by the app; its meaning is not known. */
    public static void onResume(Context ctx, String page) {
        Log.d(TAG, "onResume " + (ctx == null ? "null" : ctx.getClass().getSimpleName())
                + (page == null ? "" : " page=" + page));
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getUploadPolicy() {
        return uploadPolicy;
    }

    public static long getUploadInterval() {
        return uploadInterval;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
