/*
 * Presents a Block as one focusable row whose items sit in a leanback grid, either a
 * HorizontalGridView strip or a VerticalGridView sized to show every row. The subclass factory
 * createGridView supplies the holder, and createViewHolder also keeps the parent, whose width and
 * resources bindItem later uses to size items. initializeRow gives each holder its own
 * BlockItemAdapter and grid listeners. bindItem fills that adapter from the block and, for blocks
 * with several rows, installs an ItemAlignmentFacet, while unbindItem detaches and clears it.
 * Selection, focus and click changes go from the grid to the holder's focus and click listeners
 * through notifySelectionChanged and dispatchItemSelected.
 */
package com.telrerex.brood.home.commodity;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.BaseGridView;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v17.leanback.widget.ItemAlignmentFacet;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.OnChildSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrerex.brood.R;
import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.selector.BasePresenterSelector;

import java.util.HashMap;

public class BlockRowPresenter extends FocusRowPresenter {

    /**
     * Last parent passed to createViewHolder, shared by every holder; bindItem reads its width and
     * resources, so it must have run before a Block is bound.
     */
    protected View parentView;

    /**
     * Bridges the block's item adapter into one holder's grid, applying this presenter's pool
     * sizes and wiring item clicks to the holder's click listener.
     */
    class BlockItemAdapter extends ItemBridgeAdapter {
        BlockViewHolder holder;

        BlockItemAdapter(BlockViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAddPresenter(Presenter presenter, int type) {
            // Caps the grid's recycled pool for this view type at the presenter's size, 20 unless
            // setRecycledPoolSize or setSource stored another.
            holder.getGridView().getRecycledViewPool().setMaxRecycledViews(type, BlockRowPresenter.this.getRecycledPoolSize(presenter));
        }

        @Override
        public void onBind(final ItemBridgeAdapter.ViewHolder bridgeHolder) {
            // A listener is attached only if the holder has a click listener at bind time; the
            // handler checks again on click and resolves the item from the grid's current view
            // holder for this view, so a rebound view reports its present item.
            if (holder.getClickListener() != null) {
                bridgeHolder.getViewHolder().view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ItemBridgeAdapter.ViewHolder itemHolder = (ItemBridgeAdapter.ViewHolder)holder.gridView.getChildViewHolder(bridgeHolder.itemView);
                        if (holder.getClickListener() != null) {
                            holder.getClickListener().onItemClick(bridgeHolder.getViewHolder(),itemHolder.getItem(),holder, holder.getRow());
                        }
                    }
                });
            }
        }

        @Override
        public void onUnbind(ItemBridgeAdapter.ViewHolder bridgeHolder) {
            // Mirrors onBind: the listener is cleared under the same condition under which it was
            // set.
            if (holder.getClickListener() != null) {
                bridgeHolder.getViewHolder().view.setOnClickListener(null);
            }
        }

        @Override
        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder bridgeHolder) {
            holder.applyActivation(bridgeHolder.itemView);
        }
    }

    /**
     * Holds the row's grid and the presenter that made it; blockAdapter is assigned in
     * initializeRow and must exist before bindItem or unbindItem use it.
     */
    public static class BlockViewHolder extends FocusRowPresenter.FocusViewHolder {
        public final RecyclerView gridView;
        public final BlockRowPresenter presenter;
        public ItemBridgeAdapter blockAdapter;

        public BlockViewHolder(View view, RecyclerView gridView, BlockRowPresenter presenter) {
            super(view);
            this.gridView = gridView;
            this.presenter = presenter;

            // A vertical grid has its own scrolling turned off, and bindItem later sizes its
            // height to fit all of its rows.
            if(this.gridView instanceof HorizontalGridView) {
            } else if (this.gridView instanceof VerticalGridView){
                ((VerticalGridView)gridView).setScrollEnabled(false);
            }
        }

        public final RecyclerView getGridView() {
            return this.gridView;
        }
    }

    /**
     * Chooses the item presenter for each block and supplies the presenter mapper; while it is
     * null, bindItem does nothing for Block items.
     */
    protected BasePresenterSelector source = null;
    private boolean showBackground = true;
    private int selectedPosition = -1;
    private boolean focusable = true;
    private boolean scrollable = true;
    private PresenterSelector selector;
    private HashMap<Presenter, Integer> poolSizes = new HashMap<>();
    private boolean isFlipped;
    private int rowCount;

    /**
     * Defaults to a row count of 2, not flipped.
     */
    public BlockRowPresenter() {
        this(2);
    }

    public BlockRowPresenter(int rowCount) {
        this(rowCount, false);
    }

    public BlockRowPresenter(int rowCount, boolean isFlipped) {
        this.rowCount = rowCount;
        this.isFlipped = isFlipped;
    }

    /**
     * Horizontal grids report each child selection to the focus listener, while vertical grids
     * ignore selection. On both, keys the grid leaves unhandled go to the holder's key listener
     * with the row view as source, returning false when there is none.
     */
    private void bindGridListeners(RecyclerView gridView, final BlockViewHolder holder) {
        if (gridView instanceof HorizontalGridView) {
            HorizontalGridView groveGridView = (HorizontalGridView)gridView;
            groveGridView.setOnChildSelectedListener(new OnChildSelectedListener() {
                public void onChildSelected(ViewGroup parent,View child,int position,long id) {
                    BlockRowPresenter.this.dispatchItemSelected(holder,child, true);
                }
            });
            groveGridView.setOnUnhandledKeyListener(new BaseGridView.OnUnhandledKeyListener() {
                public boolean onUnhandledKey(KeyEvent event) {
                    if (holder.getKeyListener() != null) {
                        return holder.getKeyListener().onKey(holder.view, event.getKeyCode(), event);
                   } else
                        return false;
                }
            });
        } else if (gridView instanceof VerticalGridView) {
            VerticalGridView groveGridView = (VerticalGridView)gridView;
            groveGridView.setOnChildSelectedListener(new OnChildSelectedListener() {
                public void onChildSelected(ViewGroup parent,View child,int position,long id) {
                }
            });
            groveGridView.setOnUnhandledKeyListener(new BaseGridView.OnUnhandledKeyListener() {
                public boolean onUnhandledKey(KeyEvent event) {
                    if (holder.getKeyListener() != null) {
                        return holder.getKeyListener().onKey(holder.view, event.getKeyCode(), event);
                    } else
                        return false;
                }
            });
        }
    }

    /**
     * Only while the holder is selected, reports the grid's selected item to the focus listener.
     * The lookup is by layout position, so a selection of -1 or one not laid out yields null, and
     * the listener then gets null holder and item.
     */
    private void notifySelectionChanged(BlockViewHolder holder) {
        boolean selected = holder.isSelected() && holder.isSelected();
        if (selected && selector != null) {
        }

        ItemBridgeAdapter.ViewHolder itemHolder = null;
        if(holder.gridView instanceof HorizontalGridView) {
            HorizontalGridView groveGridView = (HorizontalGridView) holder.gridView;
            itemHolder = (ItemBridgeAdapter.ViewHolder) holder.gridView.findViewHolderForLayoutPosition(groveGridView.getSelectedPosition());
        } else if(holder.gridView instanceof VerticalGridView){
            VerticalGridView groveGridView = (VerticalGridView) holder.gridView;
            itemHolder = (ItemBridgeAdapter.ViewHolder) holder.gridView.findViewHolderForLayoutPosition(groveGridView.getSelectedPosition());
        }

        if (selected) {
            this.dispatchItemSelected(holder,itemHolder == null? null : itemHolder.itemView, false);
        } else if(selector != null) {
        }
    }

    /**
     * With a view, maps it back to its bridge view holder to pass the inner presenter holder and
     * its item; without one, passes nulls so the listener learns no item is focused.
     */
    private void dispatchItemSelected(BlockViewHolder holder,View view, boolean focused) {
        if (view != null) {
            ItemBridgeAdapter.ViewHolder ibh = (ItemBridgeAdapter.ViewHolder)holder.gridView.getChildViewHolder(view);
            if (holder.getFocusListener() != null) {
                holder.getFocusListener().onItemFocus(ibh.getViewHolder(), ibh.getItem(), holder,holder.getRow());
            }
        } else {
            if (holder.getFocusListener() != null) {
                holder.getFocusListener().onItemFocus(null, null,  holder,holder.getRow());
            }
        }
    }

    /**
     * Final and false, so no subclass can turn zoom on for block rows.
     */
    @Override
    public final boolean isZoomEnabled() {
        return false;
    }

    public int getRecycledPoolSize(Presenter holder) {
        return poolSizes.containsKey(holder) ? poolSizes.get(holder).intValue() : 20;
    }
    public void setRecycledPoolSize(Presenter holder, int size) {
        poolSizes.put(holder,Integer.valueOf(size));
    }

    /**
     * Returns null here; subclasses such as VerticalBlockPresenter build the holder with its
     * layout and grid.
     */
    protected BlockViewHolder createGridView(ViewGroup parent) {
        return null;
    }

    /**
     * Runs after the base setup and before any bind, giving this holder its own adapter and
     * hooking the grid's selection and key listeners to it.
     */
    @Override
    protected void initializeRow(final FocusViewHolder viewHolder) {
        super.initializeRow(viewHolder);
        BlockViewHolder holder = (BlockViewHolder) viewHolder;
        holder.blockAdapter = new BlockItemAdapter(holder);
        bindGridListeners(holder.gridView,holder);
    }

    /**
     * Block items are laid out from their ui_type; any other item is cast to ListRow, so any other
     * type throws ClassCastException.
     */
    @Override
    protected void bindItem(FocusViewHolder viewHolder, Object item) {
        BlockViewHolder holder = (BlockViewHolder) viewHolder;

        if(item instanceof Block) {
            Block block = (Block)item;

        // Read up front, used only by the multi-row alignment to choose begin, end or centred
        // offsets.
        String inParentPos = block.ui_type.in_parent_pos;
            if(source != null) {
                BasePresenter itemPresenter = (BasePresenter) source.getPresenter(block);

                // The header row carries only the title; an empty or missing items list stops here
                // with no adapter set.
                super.bindItem(viewHolder, new Row(new HeaderItem(0l, block.title)));
                if (block.items == null || block.items.size() <= 0) {
                } else {
                    int columns = block.ui_type.columns;
                    ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(
                            itemPresenter);

                    int hor_padding = (int) parentView.getResources().getDimension(R.dimen.grid_block_hor_padding);
                    int mMargin = (int) parentView.getResources().getDimension(R.dimen.grid_item_margin);

                    // A margin of small swaps in the smaller dimension; any other value keeps the
                    // default.
                    if (TextUtils.isEmpty(block.ui_type.margin)) {
                    } else if (block.ui_type.margin.equals("small")) {
                        mMargin = (int) parentView.getResources().getDimension(R.dimen.grid_item_margin_small);
                    }

                    // Shares the parent width, minus both side paddings and the gaps between
                    // columns, evenly and truncated: width 1920, padding 90, margin 20 and 4
                    // columns give (1920 - 180 - 60) / 4 = 420.
                    int itemWidth = (parentView.getWidth() - hor_padding * 2 - (columns - 1) * mMargin) / columns;
                    // Height follows the block's aspect ratio, truncated: 420 / 1.5 gives 280.
                    int itemHeight = (int) (itemWidth / block.ui_type.ratio);

                    // These defaults describe a one-row strip; only the vertical branch changes
                    // them, so a horizontal grid gets no alignment facet.
                    int rows = 1;
                    int blockHeight = 0;
                    int titleTop = 0;
                    if (holder.gridView instanceof HorizontalGridView) {

                        for (int i = 0; i < block.items.size(); i++) {
                            arrayObjectAdapter.add(block.items.get(i));
                        }
                        holder.blockAdapter.setAdapter(arrayObjectAdapter);

                        holder.gridView.setAdapter(holder.blockAdapter);
                        HorizontalGridView groveGridView = (HorizontalGridView) holder.gridView;

                        groveGridView.setItemMargin(mMargin);
                        itemPresenter.setItemSize(itemWidth, itemHeight);
                        holder.blockAdapter.setPresenterMapper(source.getPresenters());

                    } else if (holder.gridView instanceof VerticalGridView) {

                        // Rounds up: 7 items in 3 columns give 7 / 3 = 2, plus 1 for the
                        // remainder, so 3 rows.
                        rows = block.items.size() / columns;
                        if (block.items.size() % columns > 0) {
                            rows++;
                        }

                        for (int i = 0; i < block.items.size(); i++) {
                            arrayObjectAdapter.add(block.items.get(i));
                        }

                        holder.blockAdapter.setAdapter(arrayObjectAdapter);
                        holder.blockAdapter.setPresenterMapper(source.getPresenters());
                        holder.gridView.setAdapter(holder.blockAdapter);
                        VerticalGridView groveGridView = (VerticalGridView) holder.gridView;
                        groveGridView.setNumColumns(columns);
                        groveGridView.setItemMargin(mMargin);
                        itemPresenter.setItemSize(itemWidth, itemHeight);

                        ViewGroup.LayoutParams mLayoutParams2 = groveGridView.getLayoutParams();

                        // singleWidth is the presenter's height for the first item, taken as the
                        // height of every row and later as titleTop.
                        int singleWidth = itemPresenter.getItemHeight(parentView.getContext(), block.items.get(0));
                        // Fixes the grid height to hold every row: rows times row height, one
                        // getHorizontalMargin gap between rows, plus top and bottom padding; 3
                        // rows of 200 with margin 20 and no padding give 640.
                        mLayoutParams2.height = singleWidth * rows + groveGridView.getHorizontalMargin() * (rows - 1) + groveGridView.getPaddingTop() + groveGridView.getPaddingBottom();

                        groveGridView.setLayoutParams(mLayoutParams2);
                        blockHeight = mLayoutParams2.height;
                        titleTop = singleWidth;
                    }

                    // Entry 0 aligns on the centre of the whole block view; entries 1 to rows
                    // target child views with ids 100000 plus the row index, one for each row.
                    if (rows > 1) {// multi-row block: one alignment definition per row
                        ItemAlignmentFacet.ItemAlignmentDef[] topRows = new ItemAlignmentFacet.ItemAlignmentDef[rows + 1];
                        ItemAlignmentFacet blockRow = new ItemAlignmentFacet();
                        final ItemAlignmentFacet.ItemAlignmentDef row = new ItemAlignmentFacet.ItemAlignmentDef();
                        row.setItemAlignmentOffset(0);
                        row.setItemAlignmentOffsetPercent(50F);
                        topRows[0] = row;

                        int titleHeight = (int) parentView.getResources().getDimension(R.dimen.grid_block_title_height);

                        for (int i = 0; i< rows; i++) {
                            ItemAlignmentFacet.ItemAlignmentDef textRow = new ItemAlignmentFacet.ItemAlignmentDef();
                            textRow.setItemAlignmentViewId(100000+i);

                            // begin aligns at each row's own top: with row height 200 and margin
                            // 20, rows 0, 1 and 2 get 0, 220 and 440.
                            if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("begin")) {
                                textRow.setItemAlignmentOffset(titleTop * i + mMargin * i);
                            } else if (!TextUtils.isEmpty(inParentPos) && inParentPos.equals("end")){
                                if (blockHeight > 0) {
                                    textRow.setItemAlignmentOffset(titleTop * i + mMargin * i - (blockHeight - titleTop));
                                }
                            } else {
                                // Otherwise rows are centred about the block's middle, less one
                                // margin: with no title, 220 * i - 20 - (320 - 100) gives -240,
                                // -20 and 200, and a title adds its height to each.
                                if (TextUtils.isEmpty(block.title)) {
                                    if (blockHeight > 0) {
                                        textRow.setItemAlignmentOffset(titleTop * i + mMargin * i - mMargin - (blockHeight / 2 - titleTop / 2));
                                    }
                                } else {
                                    if (blockHeight > 0) {
                                        textRow.setItemAlignmentOffset(titleTop * i + titleHeight + mMargin * i - mMargin - (blockHeight / 2 - titleTop / 2));
                                    }
                                }
                            }
                            topRows[i+1]=textRow;
                        }

                        blockRow.setAlignmentDefs(topRows);

                        holder.wrapper.setFacet(ItemAlignmentFacet.class, blockRow);
                    }
                }
            }
        } else {
            super.bindItem(viewHolder,item);
            ListRow row = (ListRow) item;
            holder.blockAdapter.setAdapter(row.getAdapter());
            holder.gridView.setAdapter(holder.blockAdapter);
        }
    }

    /**
     * Finds the selected item by adapter position and lets the base class handle the event when
     * there is none. With isClick set, the item is reported through the focus listener's
     * onItemFocus, not the click listener; with it unset, nothing is sent.
     */
    @Override
    protected void notifyClickListener(FocusViewHolder viewHolder, boolean isClick) {
        BlockViewHolder holder = (BlockViewHolder) viewHolder;

        ItemBridgeAdapter.ViewHolder itemHolder = null;
        if(holder.gridView instanceof HorizontalGridView) {
            HorizontalGridView groveGridView = (HorizontalGridView) holder.gridView;
            itemHolder = (ItemBridgeAdapter.ViewHolder) holder.gridView.findViewHolderForAdapterPosition(groveGridView.getSelectedPosition());
        } else if(holder.gridView instanceof VerticalGridView){
            VerticalGridView groveGridView = (VerticalGridView) holder.gridView;
            itemHolder = (ItemBridgeAdapter.ViewHolder) holder.gridView.findViewHolderForAdapterPosition(groveGridView.getSelectedPosition());
        }

        if (itemHolder == null) {
            super.notifyClickListener(viewHolder, isClick);
            return;
        }

        if (isClick && viewHolder.getFocusListener() != null) {
            viewHolder.getFocusListener().onItemFocus(itemHolder.getViewHolder(), itemHolder.getItem(), holder,holder.getRow());
        }
    }

    /**
     * Stores the selector and gives its first three presenters a pool of 20 recycled views and the
     * rest 10; call it before binding rows, since onAddPresenter reads these sizes and bindItem
     * needs the selector.
     */
    public void setSource(BasePresenterSelector selector) {
        source = selector;
        for (int i=0; i < source.getPresenterCount(); i++) {
            if (i < 3) {
                setRecycledPoolSize(source.getPresenterAt(i), 20);
            } else {
                setRecycledPoolSize(source.getPresenterAt(i), 10);
            }
        }
    }

    /**
     * After the base update, re-reports the selected item so the focus listener follows focus
     * changes on the row.
     */
    @Override
    protected void updateFocus(FocusViewHolder viewHolder, boolean hasFocus) {
        super.updateFocus(viewHolder, hasFocus);
        notifySelectionChanged((BlockViewHolder) viewHolder);
    }

    @Override
    protected void applyAlpha(FocusViewHolder viewHolder) {
        super.applyAlpha(viewHolder);

    }

    /**
     * As in updateFocus, the selected item is re-reported after the base state change.
     */
    @Override
    protected void updateFocusState(FocusViewHolder viewHolder, boolean hasFocus) {
        super.updateFocusState(viewHolder, hasFocus);
        BlockViewHolder holder = (BlockViewHolder) viewHolder;
        notifySelectionChanged(holder);

    }

    /**
     * The grid drops its item views first, while the bridge adapter still holds its data; clear
     * then releases the block's adapter.
     */
    @Override
    protected void unbindItem(FocusViewHolder viewHolder) {
        BlockViewHolder holder = (BlockViewHolder) viewHolder;
        if(holder.gridView != null) {
            holder.gridView.setAdapter(null);
        }

        holder.blockAdapter.clear();
        super.unbindItem(viewHolder);
    }

    /**
     * Keeps the parent for bindItem's sizing before delegating to the subclass factory; each call
     * replaces the previous parent.
     */
    protected BlockViewHolder createViewHolder(ViewGroup parent) {
        parentView = parent;
        return createGridView(parent);
    }

    @Override
    protected FocusViewHolder createFocusViewHolder(ViewGroup parent) {
        return createViewHolder(parent);
    }

    /**
     * Scrolling stops while a child holds focus and resumes otherwise; passing false also enables
     * scrolling on a vertical grid that the holder constructor had disabled.
     */
    @Override
    public void onZoomChanged(FocusViewHolder viewHolder, boolean hasFocusInChild) {
        BlockViewHolder holder = (BlockViewHolder) viewHolder;
        if(holder.gridView instanceof HorizontalGridView) {
            ((HorizontalGridView)holder.gridView).setScrollEnabled(!hasFocusInChild);
        } else if (holder.gridView instanceof VerticalGridView){
            ((VerticalGridView)holder.gridView).setScrollEnabled(!hasFocusInChild);
        }
    }

    /**
     * INVISIBLE rather than GONE, so the children keep their layout while hidden.
     */
    @Override
    public void setEffectVisible(FocusViewHolder viewHolder, boolean visible) {
        super.setEffectVisible(viewHolder,visible);

        if(((BlockViewHolder) viewHolder).gridView instanceof HorizontalGridView) {
            ((HorizontalGridView)((BlockViewHolder) viewHolder).gridView).setChildrenVisibility(visible?View.VISIBLE : View.INVISIBLE);
        } else if (((BlockViewHolder) viewHolder).gridView instanceof VerticalGridView){
            ((VerticalGridView)((BlockViewHolder) viewHolder).gridView).setChildrenVisibility(visible?View.VISIBLE : View.INVISIBLE);
        }
    }

}
