package com.base.sdk;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the vendor base SDK initializer (com.base.sdk.SdkInitializer), which has no
 * artifact available. Only init(Context), which Application calls with itself, is here; it keeps
 * the context and logs the call.
 */
public final class SdkInitializer {

    private static Context context;

    private SdkInitializer() {
    }

    public static void init(Context ctx) {
        context = ctx;
        Log.i("SdkInitializer", "init " + (ctx == null ? "null" : ctx.getClass().getName()));
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
