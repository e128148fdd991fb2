// Stand-in for the leanback RowPresenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Only its ViewHolder is used, as a parameter type of z. */
public final class ai {
    private ai() { }

    /** RowPresenter.ViewHolder */
    public static class b_2 extends ab.a_2 {
        public b_2(View view) {
            super(view);
        }
    }
}
