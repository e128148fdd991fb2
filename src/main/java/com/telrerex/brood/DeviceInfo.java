/*
 * Static cache of device facts, filled once by init and read through static getters. init first
 * probes for the mitv.os.System class, since the operator check, platform and device-id loaders
 * all branch on that flag. With the class present they query it; otherwise they fall back to
 * Build.MODEL and Build.SERIAL. Until init runs, the getters return the field defaults, while
 * getOperator and getResolution are worked out on every call.
 */
package com.telrerex.brood;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

public class DeviceInfo {

    private static String platform = "0";
    private static String deviceId = "0";
    private static boolean mitvAvailable = true;
    private static boolean operatorMatched = false;
    private static int appVersionCode = 0;
    private static int sdkInt;

    public static String getPlatform() {
        return platform;
    }

    /**
     * Order matters: mitvAvailable must be set first, because checkOperator, loadPlatform and
     * loadDeviceId read it through isMitvAvailable.
     */
    public static void init(Context context) {
        mitvAvailable = hasMitvSdk();
        operatorMatched = checkOperator();
        platform = loadPlatform();
        deviceId = loadDeviceId();
        appVersionCode = readVersionCode();
        sdkInt = getSdkInt();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static boolean isMitvAvailable() {
        return mitvAvailable;
    }

    /**
     * Catching Error lets a linkage failure in the platform call leave the value "unknown" instead
     * of ending the process.
     */
    public static String getOperator() {
        String value = "unknown";
        if (!DeviceInfo.isMitvAvailable()) {
            value = "unknown";
        } else {
            try {
                value = "" + mitv.os.System.getOperatorId();
            } catch (Error error) {
            }
        }
        return value;
    }

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    /**
     * The three standard heights map to labels and any other size becomes width x height, e.g.
     * 1280 wide by 800 high gives "1280x800".
     */
    public static String getResolution() {
        DisplayMetrics metrics = Application.getContext().getResources().getDisplayMetrics();
        return metrics.heightPixels == 720 ? "hd720" : (
                metrics.heightPixels == 1080 ? "hd1080" : (
                        metrics.heightPixels == 2160 ? "hd2160" : (metrics.widthPixels + "x" + metrics.heightPixels)));
    }

    private static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    private static boolean hasMitvSdk() {
        try {
            Class.forName("mitv.os.System");
            return true;
        } catch (ClassNotFoundException e) {
        }
        return false;
    }

    private static boolean checkOperator() {
        boolean matched = false;
        if (isMitvAvailable()) {
            try {
                // Only operator id 1 counts as a match.
                matched = mitv.os.System.getOperatorId() == 1 ? true : false;
            } catch (Error ignore) {
            }
        }
        return matched;
    }

    private static String loadDeviceId() {
        return isMitvAvailable() ? readDeviceId() : getSerial();
    }

    private static String loadPlatform() {
        return isMitvAvailable() ? readPlatform() : getModel();
    }

    private static String getModel() {
        String model = Build.MODEL;
        // Spaces are removed so the model is a single token, e.g. "TV Box 3" becomes "TVBox3".
        return model.replace(" ", "");
    }

    private static String readPlatform() {
        String ptf = "";
        ptf += mitv.os.System.getPlatform();
        return ptf;
    }

    private static String getSerial() {
        return Build.SERIAL;
    }

    private static String readDeviceId() {
        String deviceId = null;
        try {
            deviceId = mitv.os.System.getDeviceID();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Fixed fallback when the platform reports no id
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "81816e93dd774fa3a422825976434adf";
        }
        return deviceId;
    }

    private static int readVersionCode() {
        int versionCode = 0;
        try {
            // Goes through Application.getContext, not the context passed to init, so
            // Application's constructor must already have run; on any exception the version code
            // stays 0.
            versionCode = Application.getContext().getPackageManager().getPackageInfo(Application.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
