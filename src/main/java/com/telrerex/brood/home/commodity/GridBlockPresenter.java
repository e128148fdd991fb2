/*
 * Lays out a Block's items directly in a GridLayout-based focus layout, placing each child at the
 * cell and span its ui_type pos gives rather than through an adapter. bindItem sizes a cell from
 * the remembered container's width, the column count and the ratio, stores that size and a row
 * code in each item's clientData, and for multi-row blocks installs an ItemAlignmentFacet. Item
 * views come from the layout's recycle bin when the presenter uses the default select effect, and
 * unbindItem unbinds every tagged child through the presenter at viewType and returns it to that
 * bin. setSource must be called before a non-empty block is bound.
 */
package com.telrerex.brood.home.commodity;

import android.content.Context;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ItemAlignmentFacet;
import android.support.v17.leanback.widget.Row;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.telrerex.brood.R;
import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.selector.BasePresenterSelector;
import com.telrerex.brood.home.widget.BaseFocusLayout;
import com.telrerex.brood.home.widget.FocusOrderLayout;

public class GridBlockPresenter extends FocusRowPresenter {

    /**
     * Parent from createGridContainer, shared by every holder; bindItem reads its width and
     * resources.
     */
    ViewGroup container;

    public static class GridViewHolder extends FocusViewHolder {
        Context context;
        BaseFocusLayout gridLayout;
        /**
         * Index of the block's item presenter in source, set by bindItem and used by unbindItem to
         * pick the presenter and recycle bin.
         */
        int viewType;

        public BaseFocusLayout getGridLayout() {
            return this.gridLayout;
        }

        public GridViewHolder(View view, BaseFocusLayout gridLayout) {
            super(view);
            this.context = view.getContext();
            this.gridLayout = gridLayout;
            int offset = (int) (view.getResources().getDimension(R.dimen.grid_item_margin));
            // Negative half-margin padding on every side offsets the half-margin bindItem puts
            // around each child, so outer cells line up with the layout's edges; bindItem resets
            // it for the block's actual margin.
            this.gridLayout.setPadding(-offset/2, -offset/2,-offset/2,-offset/2);
        }
    }

    BasePresenterSelector source = null;

    public void setSource(BasePresenterSelector selector) {
        source = selector;
    }

    @Override
    protected void bindItem(FocusRowPresenter.FocusViewHolder vh, Object obj) {

        GridViewHolder holder = (GridViewHolder) vh;
        // Reset first, so an early return leaves viewType at 0.
        holder.viewType = 0;
        if (obj instanceof Block) {
            Block<DisplayItem> block = (Block<DisplayItem>) obj;

            // An empty block only gets a header whose text is the title followed by blank;
            // existing children stay in place.
            if(block.items == null || block.items.size() < 1) {
                super.bindItem(vh, new Row(new HeaderItem(0l, block.title + "blank")));
                return;
            }

            super.bindItem(vh, new Row(new HeaderItem(0l, block.title)));
            holder.gridLayout.removeAllViews();

            int columns = block.ui_type.columns;
            // Stops before the width division below, which would throw ArithmeticException for 0
            // columns; by now the layout is empty and the header set.
            if(columns < 1) {
                Log.d("GridLayout", "columns < 1 ");
                Log.d("GridLayout", "block.title " +block.title);
                Log.d("GridLayout", "columns " +columns);
                return;
            }

            holder.gridLayout.setColumnCount(columns);

            int blockmargin = (int) container.getResources().getDimension(R.dimen.grid_item_margin);

            if (TextUtils.isEmpty(block.ui_type.margin)) {
            } else if (block.ui_type.margin.equals("small")) {
                blockmargin = (int) container.getResources().getDimension(R.dimen.grid_item_margin_small);
            }
            holder.gridLayout.setPadding(-blockmargin/2, -blockmargin/2, -blockmargin/2, -blockmargin/2);

            int hor_padding = (int) this.container.getResources().getDimension(R.dimen.grid_block_hor_padding);
            int itemWidth = (this.container.getWidth() - hor_padding * 2 - (columns - 1) * blockmargin) / columns;
            // Rounded to nearest, unlike BlockRowPresenter's truncation: 425 / 1.6 = 265.6 becomes
            // 266.
            int itemHeight = (int) (itemWidth / block.ui_type.ratio + 0.5f);


            BasePresenter itemPresenter = (BasePresenter) source.getPresenter(block);
            holder.viewType = source.indexOfPresenter(itemPresenter);
            itemPresenter.setItemSize(itemWidth,itemHeight);
            // rows ends as the largest pos.y that differs from the first item's, plus one: pos.y
            // values 0, 0, 1, 2 give 3 rows, and if every item shares the first pos.y the result
            // is 1.
            int firstStartRow = block.items.get(0).ui_type.pos.y;
            int rows = 0;
            for (int i = 0; i < block.items.size(); i++) {
                if(block.items.get(i).ui_type == null) {
                    continue;
                }
                int startRow = block.items.get(i).ui_type.pos.y;
                if(startRow > rows && startRow != firstStartRow) {
                    rows = startRow;
                }

                if(block.items.get(i).clientData == null) {
                    block.items.get(i).clientData = new DisplayItem.ClientData();
                }

                // Packs start row and row span into one number: pos.y 2 with h 3 gives 3002.
                // Single-row blocks overwrite it with -1 below.
                block.items.get(i).clientData.row = block.items.get(i).ui_type.pos.y + block.items.get(i).ui_type.pos.h * 1000;
                block.items.get(i).clientData.baseWidth = itemWidth;
                block.items.get(i).clientData.baseHeight = itemHeight;
            }

            rows = rows + 1;

            // Row height comes from the presenter for the first item and may exceed itemHeight;
            // blockHeight adds one margin between rows, so 300, margin 20 and 3 rows give 940.
            int cellHeight = itemPresenter.getItemHeight(this.container.getContext(), block.items.get(0));

            int blockHeight = cellHeight * rows + (rows -1)* blockmargin;


            // Entry 0 centres on the whole view; entries 1 to rows target ids 101000 plus the row
            // index at each row's start, and the next rows entries target 102000 plus the index
            // further into the same row.
            if (rows > 1) {// multi-row block: two alignment definitions per row
                ItemAlignmentFacet.ItemAlignmentDef[] topRows = new ItemAlignmentFacet.ItemAlignmentDef[rows * 2 + 1];
                ItemAlignmentFacet blockRow = new ItemAlignmentFacet();
                final ItemAlignmentFacet.ItemAlignmentDef row = new ItemAlignmentFacet.ItemAlignmentDef();
                row.setItemAlignmentOffset(0);
                row.setItemAlignmentOffsetPercent(50F);
                topRows[0] = row;

                int titleHeight = (int) this.container.getResources().getDimension(R.dimen.grid_block_title_height);

                String inParentPos = block.ui_type.in_parent_pos;

                for (int i = 0; i < rows; i++) {
                    ItemAlignmentFacet.ItemAlignmentDef textRow = new ItemAlignmentFacet.ItemAlignmentDef();
                    textRow.setItemAlignmentViewId(101000+i);

                    // With cellHeight 300, margin 20 and blockHeight 940: begin gives 0, 320, 640;
                    // end subtracts 640, giving -640, -320, 0; the untitled centred case is 320 *
                    // i - 10 - 320, so -330, -10, 310, and a title adds its height.
                    if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("begin")) {
                        textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i);
                    } else if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("end")){
                        textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i - (blockHeight - cellHeight));
                    } else {
                        if (TextUtils.isEmpty(block.title)) {
                            textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i - blockmargin/2 - (blockHeight / 2 - cellHeight / 2));
                        } else {
                            textRow.setItemAlignmentOffset(cellHeight * i + titleHeight + blockmargin * i - blockmargin/2 - (blockHeight / 2 - cellHeight / 2));
                        }
                    }
                    topRows[i + 1] = textRow;
                }

                // The same offsets shifted down: by nothing for begin, a full cellHeight for end
                // (-340, -20, 300 in the example above) and half a cellHeight otherwise (-180,
                // 140, 460).
                for (int i = 0; i< rows; i++) {
                    ItemAlignmentFacet.ItemAlignmentDef textRow = new ItemAlignmentFacet.ItemAlignmentDef();
                    textRow.setItemAlignmentViewId(102000+i);
                    if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("begin")) {
                        textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i);
                    } else if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("end")){
                        textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i - (blockHeight - cellHeight) + cellHeight);
                    } else {
                        if (TextUtils.isEmpty(block.title)) {
                            textRow.setItemAlignmentOffset(cellHeight * i + blockmargin * i - blockmargin / 2 - (blockHeight / 2 - cellHeight / 2) + cellHeight/2);
                        } else {
                            textRow.setItemAlignmentOffset(cellHeight * i + titleHeight + blockmargin * i - blockmargin / 2 - (blockHeight / 2 - cellHeight / 2) + cellHeight/2);
                        }
                    }
                    topRows[i + rows + 1] = textRow;
                }

                blockRow.setAlignmentDefs(topRows);
                holder.wrapper.setFacet(ItemAlignmentFacet.class, blockRow);
            } else {
                // Single-row blocks mark each item, including any without ui_type, with row -1.
                for(int i = 0; i < block.items.size(); i++) {
                    if(block.items.get(i).clientData == null) {
                        block.items.get(i).clientData = new DisplayItem.ClientData();
                    }
                    block.items.get(i).clientData.row = -1;
                }
            }

            for (int i=0; i < block.items.size(); i++) {
                if(block.items.get(i).ui_type == null) {
                    continue;
                }
                final DisplayItem item = block.items.get(i);

                BasePresenter.BaseViewHolder cvh = null;
                // Recycled views are reused only under the default select effect; otherwise a new
                // holder is created each time.
                if(itemPresenter.isUsingDefaultSelectEffect()) {
                    cvh = holder.gridLayout.getRecycledView(holder.viewType);
                }

                if (cvh == null) {
                    Log.d("blockGridRecycle", "new a view: type:" + holder.viewType);
                    cvh = (BasePresenter.BaseViewHolder) itemPresenter.onCreateViewHolder(holder.gridLayout);
                }

                final View childView = cvh.view;

                int columnstart = item.ui_type.pos.x;
                int columnspan = item.ui_type.pos.w;
                int rowstart = item.ui_type.pos.y;
                int rowspan = item.ui_type.pos.h;

                GridLayout.Spec columnSpec = GridLayout.spec(columnstart, columnspan);
                GridLayout.Spec rowSpec = GridLayout.spec(rowstart, rowspan);

                GridLayout.LayoutParams lp = (GridLayout.LayoutParams) childView.getLayoutParams();

                // Outer size spans the cells and the gaps between them: item width 420, span 2 and
                // margin 20 give 860.
                lp.width = itemPresenter.getItemWidth(this.container.getContext(), item) * columnspan + (columnspan - 1) * blockmargin;
                lp.height = itemPresenter.getItemHeight(this.container.getContext(), item) * rowspan + (rowspan - 1) * blockmargin;

                lp.columnSpec = columnSpec;
                lp.rowSpec = rowSpec;
                lp.setMargins(blockmargin/2,blockmargin/2,blockmargin/2,blockmargin/2);

                ViewGroup.LayoutParams lpImg = cvh.getItemView().getLayoutParams();
                lpImg.width = itemWidth * columnspan + (columnspan - 1) * blockmargin;
                // The inner view covers the spanned cells less the gap between row height and item
                // height once: cellHeight 300, itemHeight 280, span 2 and margin 20 give 600.
                lpImg.height = cellHeight * rowspan + (rowspan - 1) * blockmargin - (cellHeight - itemHeight);

                // Logging only; placement still goes ahead.
                if (columnstart+ columnspan > columns) {
                    Log.d("GridLayout", "block.title " +block.title);
                    Log.d("GridLayout", "columns " +columns);
                    Log.d("GridLayout", "di.title " +item.title);
                    Log.d("GridLayout", "columnstart "  +columnstart);
                    Log.d("GridLayout", "columnspan " + columnspan );
                }
                if (block.title != null && rowspan > 1) {
                    Log.d("GridLayout", "lpImg.width " +lpImg.width);
                    Log.d("GridLayout", "lpImg.width " +lpImg.height);
                    Log.d("GridLayout", "rowspan " + rowspan);
                }
                // GridLayout rejects some specs, such as a span past the column count, with
                // IllegalArgumentException; that item is skipped with no click listener or bind.
                try {
                    holder.gridLayout.addView(childView,lp);
                } catch (IllegalArgumentException ex) {
                    continue;
                }

                final BasePresenter.BaseViewHolder clickHolder = cvh;
                childView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Reports the item stored in the view's view_item tag, with no row.
                        if (holder.getClickListener() != null) {
                            holder.getClickListener().onItemClick(clickHolder,
                                    v.getTag(R.id.view_item),
                                    holder, null);
                        }
                    }
                });

                // The child stays unfocusable through binding and becomes focusable only when the
                // posted runnable runs on a later UI-thread pass.
                childView.setFocusable(false);
                itemPresenter.onBindViewHolder(cvh,item);
                childView.post(new Runnable() {
                    @Override
                    public void run() {
                        childView.setFocusable(true);
                    }
                });
            }
        }
    }

    /**
     * The layout is both the holder's view and its grid; clipping to padding is off so children in
     * the negative padding still draw.
     */
    protected GridViewHolder createGridContainer(ViewGroup parent) {
        container = parent;
        BaseFocusLayout gridLayout = new FocusOrderLayout(parent.getContext());
        gridLayout.setUseDefaultMargins(true);
        gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
        gridLayout.setClipToPadding(false);
        GridViewHolder vh = new GridViewHolder(gridLayout, gridLayout);
        return vh;
    }

    @Override
    protected void unbindItem(FocusViewHolder holder) {
        super.unbindItem(holder);

        GridViewHolder gridHolder = (GridViewHolder) holder;
        BaseFocusLayout gridLayout = gridHolder.gridLayout;

        // Only children tagged with a presenter view holder are unbound and recycled, all under
        // the block's single viewType; the layout is emptied afterwards.
        for (int i=0; i< gridLayout.getChildCount(); i++) {
            View v = gridLayout.getChildAt(i);
            if (v.getTag(BasePresenter.viewHolderTagKey) != null) {
                BasePresenter.BaseViewHolder vh = (BasePresenter.BaseViewHolder) v.getTag(BasePresenter.viewHolderTagKey);
                BasePresenter presenter = (BasePresenter) source.getPresenterAt(gridHolder.viewType);
                if(presenter != null) {
                    presenter.onUnbindViewHolder(vh);
                }

                gridLayout.recycleView(vh,gridHolder.viewType);
            }
        }

        gridLayout.removeAllViews();
    }

    @Override
    protected FocusViewHolder createFocusViewHolder(ViewGroup parent) {
        return createGridContainer(parent);
    }

}
