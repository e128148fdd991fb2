// Stand-in for the leanback OnItemViewClickedListener, written for this project.
package android.support.v17.leanback.widget;

/** Told of a click on an item view. */
public interface OnItemViewClickedListener {
    void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);
}
