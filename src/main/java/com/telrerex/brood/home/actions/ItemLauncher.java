package com.telrerex.brood.home.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.effects.IntentParser;
import com.telrerex.brood.stat.StatTracker;

import java.util.Map;

/**
 * Records the click on a home item and starts the activity of its intent.
 */
public class ItemLauncher {

    public static void openItem(Context context, DisplayItem displayItem) {
        String intent = displayItem.target.params.android_intent;
        Map<String, String> data = StatTracker.newParams();
        data.put("intent", intent);
        data.put("title", displayItem.title);
        data.put("id", displayItem.id);
        data.put("pos", displayItem.ui_type.pos.toString());
        // Tracking runs before startActivity, so the click is recorded even when no installed app
        // handles the intent. A null ui_type.pos throws above, before anything is tracked.
        StatTracker.track(StatTracker.EventType.CLICK, "home_item", data);
        try {
            context.startActivity(IntentParser.parseIntent(intent));
        } catch (ActivityNotFoundException e) {
            Log.w("ItemLauncher", "no app for " + intent, e);
        }
    }
}
