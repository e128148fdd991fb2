/*
 * Process-wide static helpers for the home screen: dp-to-pixel conversion, fan-out of a group
 * index to registered listeners, visibility and readiness flags, and a connectivity check.
 */
package com.telrerex.brood.home.effects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.telrerex.brood.Application;

import java.util.List;

public class AppUtils {
    static boolean visible = false;
    static boolean ready = false;
    static boolean locked = false;

    static List<IndexListener> listeners;

    /**
     * Multiplies by the display density and rounds to the nearest pixel; for example, 3 dp at
     * density 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Does nothing while listeners is null; otherwise calls each listener in list order with the
     * same index.
     */
    public static void dispatchIndex(int groupIndex) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); ++i) {
                listeners.get(i).onIndexChanged(groupIndex);
            }
        }
    }

    public static void setVisible(boolean visible) {
        AppUtils.visible = visible;
    }

    /**
     * True only when both the ready and visible flags are set.
     */
    public static boolean isReadyAndVisible() {
        return ready && visible;
    }

    /**
     * Returns false when there is no active network; otherwise reports whether that network is
     * connected.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }

    public static interface IndexListener {
        void onIndexChanged(int index);
    }
}
