// Stand-in for the leanback HorizontalGridView, written for this project.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/** A single horizontal row. */
public class HorizontalGridView extends BaseGridView {

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Always one row; the leanback HorizontalGridView can lay out several rows, set with
        // setNumRows.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return scrollEnabled && super.canScrollHorizontally();
            }
        });
    }

    /** itemMargin before every item but the first. */
    @Override
    void itemOffsets(Rect outRect, int position) {
        outRect.set(position > 0 ? itemMargin : 0, 0, 0, 0);
    }
}
