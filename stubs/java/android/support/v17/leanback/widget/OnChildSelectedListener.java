// Stand-in for the leanback OnChildSelectedListener, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

/** Told when a grid selects a child. */
public interface OnChildSelectedListener {
    void onChildSelected(ViewGroup parent, View view, int position, long id);
}
