// Stand-in for the leanback VerticalGridView, written for this project.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/** A vertical grid of numColumns columns. */
public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                return scrollEnabled && super.canScrollVertically();
            }
        });
    }

    public void setNumColumns(int columns) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(columns);
        invalidateItemDecorations();
    }

    /** itemMargin between columns, split so that every column keeps the same width, and between rows. */
    @Override
    void itemOffsets(Rect outRect, int position) {
        int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
        int column = position % columns;
        outRect.set(column * itemMargin / columns, position >= columns ? itemMargin : 0,
                itemMargin - (column + 1) * itemMargin / columns, 0);
    }
}
