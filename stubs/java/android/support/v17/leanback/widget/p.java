// Stand-in for the leanback ItemAlignmentFacet, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Alignment definitions for an item; kept, not applied by this stand-in. */
public final class p {

    /** ItemAlignmentDef */
    public static class a_2 {
        private int offset;
        private float offsetPercent = 50f;
        private int viewId = View.NO_ID;

        /** setItemAlignmentOffset */
        public final void a(int offset) {
            this.offset = offset;
        }

        /** setItemAlignmentOffsetPercent */
        public final void a(float percent) {
            offsetPercent = percent;
        }

        /** setItemAlignmentViewId */
        public final void c(int viewId) {
            this.viewId = viewId;
        }
    }

    private a_2[] defs = {new a_2()};

    /** setAlignmentDefs */
    public void a(a_2[] defs) {
        this.defs = defs;
    }
}
