// Stand-in for the leanback ItemAlignmentFacet, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Alignment definitions for an item; kept, not applied by this stand-in. */
public final class ItemAlignmentFacet {

    public static class ItemAlignmentDef {
        private int offset;
        private float offsetPercent = 50f;
        private int viewId = View.NO_ID;

        public final void setItemAlignmentOffset(int offset) {
            this.offset = offset;
        }

        public final void setItemAlignmentOffsetPercent(float percent) {
            offsetPercent = percent;
        }

        public final void setItemAlignmentViewId(int viewId) {
            this.viewId = viewId;
        }
    }

    private ItemAlignmentDef[] defs = {new ItemAlignmentDef()};

    public void setAlignmentDefs(ItemAlignmentDef[] defs) {
        this.defs = defs;
    }
}
