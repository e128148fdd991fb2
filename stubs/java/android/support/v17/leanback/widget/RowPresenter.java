// Stand-in for the leanback RowPresenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Only its ViewHolder is used, as a parameter type of OnItemViewClickedListener. */
public final class RowPresenter {
    private RowPresenter() { }

    public static class ViewHolder extends Presenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
