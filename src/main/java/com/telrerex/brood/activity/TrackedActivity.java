/*
 * Base activity that paints the window background from a color resource and reports its lifecycle
 * to StatTracker. onResume sends ENTER, which makes the subclass name StatTracker's current page,
 * and onPause sends LEAVE, which resets it; the analytics SDK gets matching resume and pause
 * calls.
 */
package com.telrerex.brood.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.vendor.stats.sdk.AnalyticsSdk;
import com.telrerex.brood.R;
import com.telrerex.brood.stat.StatTracker;

import java.util.Map;

public class TrackedActivity extends FragmentActivity {
    private boolean resumed = false;
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.background));

        Map<String, String> params = StatTracker.newParams();
        // getSimpleName is taken from the runtime class, so each subclass reports under its own
        // name.
        params.put("name", this.getClass().getSimpleName());
        StatTracker.track(StatTracker.EventType.EVENT, "activityCreate", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        StatTracker.track(StatTracker.EventType.LEAVE, getClass().getSimpleName());
        AnalyticsSdk.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        StatTracker.track(StatTracker.EventType.ENTER, getClass().getSimpleName());
        AnalyticsSdk.onResume(this, null);
    }
}
