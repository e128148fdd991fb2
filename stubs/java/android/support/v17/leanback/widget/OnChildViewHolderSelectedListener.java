// Stand-in for the leanback OnChildViewHolderSelectedListener, written for this project.
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;

/** Told when a grid selects a child, with its view holder. */
public abstract class OnChildViewHolderSelectedListener {
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) { }
}
