// Stand-in for the leanback RowHeaderPresenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a row's header name in a TextView. */
public class RowHeaderPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    private boolean nullItemGone;

    /** Hide the header view of a row without a header. */
    public void setNullItemVisibilityGone(boolean gone) {
        nullItemGone = gone;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        HeaderItem header = item instanceof Row ? ((Row) item).getHeaderItem() : null;
        ((TextView) holder.view).setText(header == null ? null : header.getName());
        holder.view.setVisibility(header == null && nullItemGone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        ((TextView) holder.view).setText(null);
    }

    /** 0 shows the header half transparent, 1 opaque. */
    public final void setSelectLevel(ViewHolder holder, float level) {
        holder.view.setAlpha(0.5f + 0.5f * level);
    }
}
