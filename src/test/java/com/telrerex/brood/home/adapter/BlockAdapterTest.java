/*
 * Tests how BlockAdapter turns a block_list's children into rows. A unitary grid longer than its
 * columns is cut into rows of that many items. The first and last rows are marked begin and end in
 * in_parent_pos. Items named display_item, or with no name, take the name of the block they sit
 * in.
 */
package com.telrerex.brood.home.adapter;

import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BlockAdapterTest {

    /**
     * An item count below zero leaves the items list null, which is what list uses for the parent
     * block.
     */
    private static Block<DisplayItem> block(String name, int columns, boolean unitary, int items) {
        Block<DisplayItem> b = new Block<>();
        b.ui_type.name = name;
        b.ui_type.columns = columns;
        b.ui_type.unitary = unitary;
        if (items >= 0) {
            b.items = new ArrayList<>();
            for (int i = 0; i < items; i++) {
                DisplayItem item = new DisplayItem();
                item.id = name + i;
                item.ui_type.name = "display_item";
                b.items.add(item);
            }
        }
        return b;
    }

    @SafeVarargs
    private static Block<DisplayItem> list(Block<DisplayItem>... children) {
        Block<DisplayItem> b = block("block_list", 0, false, -1);
        b.blocks = new ArrayList<>(Arrays.asList(children));
        return b;
    }

    @Test
    public void splitsUnitaryGridsIntoRowsAndMarksTheEnds() {
        // Seven items in three columns give rows of 3, 3 and 1, and exact gives 2 and 2. lead and
        // other are not unitary and stay whole, which yields the sizes checked below.
        Block<DisplayItem> grid = block("block_grid", 3, true, 7);
        grid.title = "Grid";
        grid.items.get(6).ui_type.name = "special";
        Block<DisplayItem> exact = block("block_grid", 2, true, 4);
        Block<DisplayItem> other = block("block_x", 2, false, 2);
        other.items.get(0).ui_type.name = null;
        Block<DisplayItem> lead = block("block_x", 2, false, 1);

        BlockAdapter adapter = new BlockAdapter(list(lead, grid, exact, other), null);

        assertEquals(7, adapter.size());
        int[] sizes = {1, 3, 3, 1, 2, 2, 2};
        // Only the first and last rows over all the children are marked. Every row in between gets
        // null, including the ends of a split grid.
        String[] marks = {"begin", null, null, null, null, null, "end"};
        List<Block<DisplayItem>> rows = adapter.block.blocks;
        for (int i = 0; i < 7; i++) {
            assertEquals("row " + i, sizes[i], rows.get(i).items.size());
            assertEquals("row " + i, marks[i], rows.get(i).ui_type.in_parent_pos);
        }
        assertEquals("Grid", rows.get(1).title);
        // Only the first row of a split keeps the block's title.
        assertNull(rows.get(2).title);
        // Split rows hold the same item objects, and a block left whole is passed through as
        // itself.
        assertSame(grid.items.get(6), rows.get(3).items.get(0));
        assertSame(other, rows.get(6));

        // A display_item child takes its grid's name and a null name takes block_x, while the name
        // special is kept.
        assertEquals("block_grid", rows.get(2).items.get(2).ui_type.name);
        assertEquals("special", rows.get(3).items.get(0).ui_type.name);
        assertEquals("block_x", other.items.get(0).ui_type.name);
    }

    @Test
    public void aSingleChildNotLongerThanItsColumnsStaysWholeAndIsBegin() {
        Block<DisplayItem> grid = block("block_grid", 3, true, 3);

        BlockAdapter adapter = new BlockAdapter(list(grid), null);

        assertEquals(1, adapter.size());
        assertSame(grid, adapter.get(0));
        // A lone child that needs no split is marked begin, not end.
        assertEquals("begin", grid.ui_type.in_parent_pos);
    }

    @Test
    public void childrenWithoutUiTypeOrNameStayWholeWithoutMarks() {
        Block<DisplayItem> first = block("bare", 0, false, 1);
        // A block without ui_type gets no mark, and its items keep their null names. A block with
        // a null name is not split, even though it is unitary and has more items than columns.
        first.ui_type = null;
        first.items.get(0).ui_type.name = null;
        Block<DisplayItem> nameless = block(null, 2, true, 3);
        Block<DisplayItem> last = block("bare", 0, false, 1);
        last.ui_type = null;

        BlockAdapter adapter = new BlockAdapter(list(first, nameless, last), null);

        assertEquals(3, adapter.size());
        assertSame(nameless, adapter.get(1));
        assertNull(nameless.ui_type.in_parent_pos);
        assertNull(first.items.get(0).ui_type.name);
    }
}
