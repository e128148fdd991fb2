/*
 * Application object that stores itself in a static field when constructed, so static helpers can
 * reach the application context. On create it starts the base and analytics SDKs and fills
 * DeviceInfo. It then reports an "AppOnCreate" event with platform, operator, version code and
 * resolution, and defers font replacement until the main looper first goes idle.
 */
package com.telrerex.brood;

import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;

import com.vendor.stats.sdk.AnalyticsSdk;
import com.vendor.stats.sdk.SdkCore;
import com.telrerex.brood.home.effects.TypefaceReplacer;
import com.telrerex.brood.stat.StatTracker;

import java.util.Map;

public class Application extends android.app.Application {

    /**
     * Set in the constructor rather than in onCreate, so getInstance already works while the SDK
     * calls in onCreate run.
     */
    private static Application sInstance;

    public Application() {
        Application.sInstance = this;
    }

    public static Application getInstance() {
        return Application.sInstance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        com.base.sdk.SdkInitializer.init(this);
        AnalyticsSdk.init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY", "mitv");
        AnalyticsSdk.configure(0, 0L);
        AnalyticsSdk.setEnabled(true);
        SdkCore.start();
        AnalyticsSdk.sync();

        // Must run before the params below, because getPlatform and getAppVersionCode return the
        // defaults "0" and 0 until init fills them.
        DeviceInfo.init(getApplicationContext());

        Map<String, String> params = StatTracker.newParams();
        params.put("ptf", DeviceInfo.getPlatform());
        params.put("operator", DeviceInfo.getOperator());
        params.put("ver", "" + DeviceInfo.getAppVersionCode());
        params.put("resolution", DeviceInfo.getResolution());
        StatTracker.track(StatTracker.EventType.EVENT, "AppOnCreate", params);

        // Returning false from queueIdle removes this handler, so both font swaps run once, after
        // the messages already queued at startup drain.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                TypefaceReplacer.replaceFromFile("DEFAULT", Application.sInstance,
                        "system/fonts/MILanTing.ttf");
                TypefaceReplacer.replaceFromFile("SERIF", Application.sInstance,
                        "system/fonts/FZLTYS_GBK.ttf");
                return false;
            }
        });
    }

    @Override
    public void onLowMemory() {
        StatTracker.track(StatTracker.EventType.EVENT, "AppOnLow");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        StatTracker.track(StatTracker.EventType.EVENT, "AppOnTerminate");
        super.onTerminate();
    }
}
