/*
 * Checks the pixel sizes that GridBlockPresenter and VerticalBlockPresenter compute from the row
 * width and the block's columns, margin and ratio. The parent is laid out to 960 by 540 so the
 * width is known.
 */
package com.telrerex.brood.home.commodity;

import android.app.Activity;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.selector.DisplayItemSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** mdpi: row width 960, side padding 48, item margin 16 (small 8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PresenterSizeTest {

    private FrameLayout parent;
    private final DisplayItemSelector selector = new DisplayItemSelector();

    @Before
    public void parentOfKnownWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // Laying the parent out gives it the 960 px width that the sums in the comments below
        // start from.
        parent.layout(0, 0, 960, 540);
    }

    /**
     * cells are read four at a time as the x, y, w and h of one item, so the array's length must
     * be a multiple of four.
     */
    private static Block<DisplayItem> block(int columns, float ratio, int... cells) {
        Block<DisplayItem> b = new Block<>();
        b.ui_type.name = "block_grid";
        b.ui_type.columns = columns;
        b.ui_type.ratio = ratio;
        b.items = new ArrayList<>();
        for (int i = 0; i < cells.length; i += 4) {
            DisplayItem item = new DisplayItem();
            item.ui_type.name = "block_grid";
            item.ui_type.pos.x = cells[i];
            item.ui_type.pos.y = cells[i + 1];
            item.ui_type.pos.w = cells[i + 2];
            item.ui_type.pos.h = cells[i + 3];
            b.items.add(item);
        }
        return b;
    }

    @Test
    public void gridBlockSizesItemsFromColumnsMarginsAndRatio() {
        GridBlockPresenter presenter = new GridBlockPresenter();
        presenter.setSource(selector);
        // (960 - 2*48 - 3*16) / 4 = 204 wide, 204 / 1.6 = 127.5 rounds to 128 high; two rows
        Block<DisplayItem> twoRows = block(4, 1.6f, 0, 0, 2, 2, 2, 0, 1, 1, 3, 0, 1, 1, 2, 1, 1, 1);
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(parent);
        presenter.onBindViewHolder(holder, twoRows);

        ViewGroup grid = ((GridBlockPresenter.GridViewHolder) presenter.toViewHolder(holder)).getGridLayout();
        assertEquals(4, grid.getChildCount());
        View big = grid.getChildAt(0);
        // A cell spanning two columns is two widths plus the one margin between them: 2*204+16 =
        // 424. The height works the same way: 2*128+16 = 272.
        assertEquals(204 * 2 + 16, big.getLayoutParams().width);
        assertEquals(128 * 2 + 16, big.getLayoutParams().height);
        assertEquals(204, grid.getChildAt(3).getLayoutParams().width);
        assertEquals(128, grid.getChildAt(3).getLayoutParams().height);
        DisplayItem.ClientData first = twoRows.items.get(0).clientData;
        assertEquals(204, first.baseWidth);
        assertEquals(128, first.baseHeight);
        assertEquals(2000, first.row);
        assertEquals(1001, twoRows.items.get(3).clientData.row);

        // small margin: (960 - 96 - 3*8) / 4 = 210; one row only, so no packed rows
        Block<DisplayItem> oneRow = block(4, 1.5f, 0, 0, 1, 1, 1, 0, 1, 1);
        oneRow.ui_type.margin = "small";
        presenter.onBindViewHolder(presenter.onCreateViewHolder(parent), oneRow);
        assertEquals(210, oneRow.items.get(1).clientData.baseWidth);
        assertEquals(-1, oneRow.items.get(1).clientData.row);

        // no columns: the block keeps its header and gets no items, instead of dividing by zero
        Presenter.ViewHolder noColumns = presenter.onCreateViewHolder(parent);
        presenter.onBindViewHolder(noColumns, block(0, 1.5f, 0, 0, 1, 1));
        assertEquals(0, ((GridBlockPresenter.GridViewHolder) presenter.toViewHolder(noColumns)).getGridLayout().getChildCount());
    }

    @Test
    public void verticalBlockGrowsToHoldEveryRow() {
        VerticalBlockPresenter presenter = new VerticalBlockPresenter();
        presenter.setSource(selector);
        // getItemWidth is called with nulls and still returns 277, so the width comes from state
        // that the bind left in this presenter.
        BasePresenter items = (BasePresenter) selector.getPresenterAt(0);
        // (960 - 96 - 2*16) / 3 = 277 wide, 277 / 1.5 = 184.67 truncates to 184 high
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(parent);
        // Seven zeroed cells in three columns need three rows: 3*184 plus two margins of 16 gives
        // 584.
        presenter.onBindViewHolder(holder, block(3, 1.5f, new int[7 * 4]));
        View grid = ((BlockRowPresenter.BlockViewHolder) presenter.toViewHolder(holder)).getGridView();
        assertEquals(277, items.getItemWidth(null, null));
        assertEquals(184 * 3 + 16 * 2, grid.getLayoutParams().height);

        holder = presenter.onCreateViewHolder(parent);
        // Six cells fill exactly two rows: 2*184+16 = 384. The height follows the row count, not
        // the cell count.
        presenter.onBindViewHolder(holder, block(3, 1.5f, new int[6 * 4]));
        grid = ((BlockRowPresenter.BlockViewHolder) presenter.toViewHolder(holder)).getGridView();
        assertEquals(184 * 2 + 16, grid.getLayoutParams().height);
    }
}
