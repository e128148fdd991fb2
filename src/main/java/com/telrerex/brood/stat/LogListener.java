/*
 * Listener that writes each event's type, name and params to the debug log under the tag "Brood".
 */
package com.telrerex.brood.stat;

import android.util.Log;

public class LogListener implements StatTracker.Listener {

    private static void dispatch(final StatTracker.Event event) {
        print(event);
    }

    private static void print(StatTracker.Event event) {
        Log.d("Brood", event.type+":"+event.name+":"+event.params);
    }

    @Override
    public void onEvent(StatTracker.Event event) {
        dispatch(event);
    }
}
