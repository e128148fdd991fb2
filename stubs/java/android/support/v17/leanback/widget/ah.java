// Stand-in for the leanback RowHeaderPresenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a row's header name in a TextView. */
public class ah extends ab {

    /** RowHeaderPresenter.ViewHolder */
    public static class a_2 extends ab.a_2 {
        public a_2(View view) {
            super(view);
        }
    }

    private boolean nullItemGone;

    /** setNullItemVisibilityGone: hide the header view of a row without a header. */
    public void a(boolean gone) {
        nullItemGone = gone;
    }

    @Override
    public ab.a_2 a(ViewGroup parent) {
        return new a_2(new TextView(parent.getContext()));
    }

    @Override
    public void a(ab.a_2 holder, Object item) {
        m header = item instanceof af ? ((af) item).b() : null;
        ((TextView) holder.a).setText(header == null ? null : header.a());
        holder.a.setVisibility(header == null && nullItemGone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void a(ab.a_2 holder) {
        ((TextView) holder.a).setText(null);
    }

    /** setSelectLevel: 0 shows the header half transparent, 1 opaque. */
    public final void a(a_2 holder, float level) {
        holder.a.setAlpha(0.5f + 0.5f * level);
    }
}
