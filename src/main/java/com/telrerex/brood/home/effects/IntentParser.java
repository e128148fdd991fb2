/*
 * Parses an intent URI string with no flags, records the outcome through StatTracker, and returns
 * the Intent, or null when parsing throws.
 */
package com.telrerex.brood.home.effects;

import android.content.Intent;

import com.telrerex.brood.stat.StatTracker;

public class IntentParser {
    public static Intent parseIntent(String intentUri) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(intentUri, 0);
            // The event records the re-serialised URI of the parsed Intent, not the input string.
            StatTracker.track(StatTracker.EventType.EVENT, "parseIntent:" + intent.toUri(0));
        } catch (Exception e) {
            e.printStackTrace();
            StatTracker.track(StatTracker.EventType.ERROR, "parseIntent:" + e.toString());
            intent = null;
        }
        return intent;
    }
}
