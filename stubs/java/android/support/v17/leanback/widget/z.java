// Stand-in for the leanback OnItemViewClickedListener, written for this project.
package android.support.v17.leanback.widget;

/** Told of a click on an item view. */
public interface z {
    void a(ab.a_2 itemViewHolder, Object item, ai.b_2 rowViewHolder, af row);
}
