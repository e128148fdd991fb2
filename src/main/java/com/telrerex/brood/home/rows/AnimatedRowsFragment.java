/*
 * Drives per-row focus effects for a vertical grid of rows built on RowsFragment. When the base
 * fragment rebuilds its bridge adapter, updateAdapter installs bridgeListener. That listener gives
 * each new row holder a RowAnimator, shares recycler pools between rows of the same kind, wires
 * focus and click listeners on attach, and resets rows on detach and unbind. onChildSelected fades
 * the previously selected row's effect out and the new one in through its RowAnimator. Grid-wide
 * settings such as scale, window offset, top padding and item margin go straight to the grid when
 * it exists, and are reapplied in onCreateView or onViewCreated when set earlier.
 */
package com.telrerex.brood.home.rows;

import android.animation.TimeAnimator;
import android.os.Bundle;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.telrerex.brood.R;
import com.telrerex.brood.home.adapter.BlockAdapter;
import com.telrerex.brood.home.commodity.BlockRowPresenter;
import com.telrerex.brood.home.commodity.FocusRowPresenter;
import com.telrerex.brood.home.commodity.GridBlockPresenter;
import com.telrerex.brood.home.effects.ViewHolderPool;

/**
 * Extension of the Rows Fragment which handles the focus animation from parent
 */
public class AnimatedRowsFragment extends RowsFragment {
    private boolean expandedScale;
    private float scaleFactor;
    private boolean scaleDisabled = false;
    private boolean rowsCreated;

    /**
     * Alignment offset meant for the unscaled grid; applyWindowOffset divides it by scaleFactor
     * while scaling is active.
     */
    private int windowOffset;
    /**
     * Length of a row fade in milliseconds, read by RowAnimator each time a fade starts; onCreate
     * sets it to 1.
     */
    int animDuration;
    Interpolator zoomInterpolator = new DecelerateInterpolator(2.0F);

    /**
     * Recycled pool taken from the first block row's inner RecyclerView; later block rows are
     * pointed at it.
     */
    private RecyclerView.RecycledViewPool sharedPool = null;
    /**
     * Pool handed to every grid-layout row, created when the first such row arrives.
     */
    private ViewHolderPool mySharedPool = null;

    public String moreUrl = null;



    private boolean isScaled() {
        return this.expandedScale && !this.scaleDisabled;
    }

    private void applyScale() {
        // Scales the grid equally on both axes, then recomputes the window offset, which depends
        // on whether scaling is active.
        float scale = this.isScaled() ? this.scaleFactor : 1.0F;
        this.getScaleTarget().setScaleY(scale);
        this.getScaleTarget().setScaleX(scale);
        this.applyWindowOffset();
    }

    private void applyWindowOffset() {
        int windowOffset = this.windowOffset;
        if (this.isScaled()) {
            // The offset is divided by the scale and rounded to nearest; e.g. offset 300 with
            // scaleFactor 1.5 gives 300 / 1.5 + 0.5 = 200.5, cast to 200.
            windowOffset = (int)(((float)this.windowOffset) / this.scaleFactor + 0.5F);
        }

        this.getGridView().setWindowAlignmentOffset(windowOffset);
    }

    // Rows of the same kind share one recycler pool.
    private void shareRecycledPool(ItemBridgeAdapter.ViewHolder vh) {
        // Rows whose presenter is not a FocusRowPresenter keep their own pools.
        if (vh.getPresenter() instanceof FocusRowPresenter) {

            FocusRowPresenter.FocusViewHolder holder = ((FocusRowPresenter)vh.getPresenter()).toViewHolder(vh.getViewHolder());
            if (holder instanceof BlockRowPresenter.BlockViewHolder) {
                RecyclerView presenterPool = ((BlockRowPresenter.BlockViewHolder) holder).getGridView();
                    if (presenterPool != null) {
                        // The first block row seen donates its own pool instead of receiving one;
                        // each later block row is switched to that same pool.
                        if (this.sharedPool == null) {
                            this.sharedPool = presenterPool.getRecycledViewPool();
                        } else {
                            presenterPool.setRecycledViewPool(this.sharedPool);
                        }
                    }
            } else if (holder instanceof GridBlockPresenter.GridViewHolder) {
                // Created lazily on the first grid-layout row, then reused for every later one.
                if (mySharedPool == null) {
                    mySharedPool = new ViewHolderPool();
                }
                ((GridBlockPresenter.GridViewHolder) holder).getGridLayout().setRecyclerPool(mySharedPool);


            }
        }
    }

    /**
     * Casts the presenter, so every row passed in must use a FocusRowPresenter.
     */
    private static void setRowActive(ItemBridgeAdapter.ViewHolder vh, boolean expanded) {
        ((FocusRowPresenter)vh.getPresenter()).setSelected(vh.getViewHolder(), expanded);
    }

    /**
     * Casts vh.getExtraObject() to RowAnimator, which is valid only for rows that passed through the bridge
     * listener's onCreate. That callback stores one via vh.setExtraObject(...).
     */
    private static void animateRow(ItemBridgeAdapter.ViewHolder vh, boolean expanded, boolean immediate) {
        ((RowAnimator)vh.getExtraObject()).animateTo(expanded, immediate);
        ((FocusRowPresenter)vh.getPresenter()).setFocused(vh.getViewHolder(), expanded);
    }




    public void setTopPadding(int padding) {
        // Stored even without a grid so onCreateView can reapply it once the grid exists.
        this.topPadding = padding;
        VerticalGridView grid = this.getGridView();
        if (grid != null) {
            // Only the top padding changes; the other three sides keep the grid's current values.
            grid.setPadding(grid.getPaddingLeft(), padding, grid.getPaddingRight(), grid.getPaddingBottom());
        }

    }

    public void setRowsAdapter(ObjectAdapter adapter) {
        super.setRowsAdapter(adapter);
        // The cast requires a BlockAdapter or null; any other adapter throws ClassCastException.
        // Margin is set here only when the grid exists; otherwise onViewCreated sets it.
        BlockAdapter rowsAdapter = (BlockAdapter)this.getRowsAdapter();
        if (rowsAdapter != null && this.getGridView() != null) {
            int margin = (int)this.getResources().getDimension(R.dimen.grid_block_vertical_padding);
            if (rowsAdapter.block != null && rowsAdapter.block.ui_type != null && !TextUtils.isEmpty(rowsAdapter.block.ui_type.margin) && rowsAdapter.block.ui_type.margin.equals("small")) {
                margin = (int)this.getResources().getDimension(R.dimen.grid_block_vertical_padding_small);
            }

            this.getGridView().setItemMargin(margin);
        }

    }

    private ItemBridgeAdapter.AdapterListener userListener;

    private int selectedSubposition;
    private FocusRowPresenter.ItemFocusListener selectListener;
    private FocusRowPresenter.ItemClickListener clickListener;
    private ItemBridgeAdapter.ViewHolder selectedViewHolder;
    private boolean selectAnimated = true;

    public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // Runs when either the selected row or its subposition changes; a new subposition within
        // the same row fades that row out and straight back in.
        if (this.selectedViewHolder != child || this.selectedSubposition != subposition) {
            this.selectedSubposition = subposition;
            if (this.selectedViewHolder != null) {
                animateRow(this.selectedViewHolder, false, false);
            }

            // If child is null, the old row is faded out and no row is faded in.
            this.selectedViewHolder = (ItemBridgeAdapter.ViewHolder)child;
            if (this.selectedViewHolder != null) {
                animateRow(this.selectedViewHolder, true, false);
            }
        }
    }

    /**
     * Each callback does this fragment's own work first and then forwards to userListener when one
     * is set.
     */
    private final ItemBridgeAdapter.AdapterListener bridgeListener = new ItemBridgeAdapter.AdapterListener() {
        public void onAddPresenter(final Presenter presenter, final int type) {
            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onAddPresenter(presenter, type);
            }

        }

        public void onAttachedToWindow(ItemBridgeAdapter.ViewHolder vh) {
            FocusRowPresenter rowPresenter = (FocusRowPresenter)vh.getPresenter();
            FocusRowPresenter.FocusViewHolder rowVh = rowPresenter.toViewHolder(vh.getViewHolder());
            // Listeners are wired on every attach, so a click listener set before rows exist
            // reaches each row as it attaches.
            rowVh.setFocusListener(AnimatedRowsFragment.this.selectListener);
            rowVh.setClickListener(AnimatedRowsFragment.this.clickListener);
            rowPresenter.setEffectVisible(rowVh, AnimatedRowsFragment.this.selectAnimated);
            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onAttachedToWindow(vh);
            }

        }

        public void onDetachedFromWindow(ItemBridgeAdapter.ViewHolder vh) {
            // Snaps the outgoing selected row back without animation and forgets it, so a later
            // onChildSelected does not fade a holder that has left the window.
            if (AnimatedRowsFragment.this.selectedViewHolder == vh) {
                animateRow(AnimatedRowsFragment.this.selectedViewHolder, false, true);
                AnimatedRowsFragment.this.selectedViewHolder = null;
            }

            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onDetachedFromWindow(vh);
            }

        }

        public void onUnbind(ItemBridgeAdapter.ViewHolder vh) {
            // Resets the effect without animation before the holder is reused for another item, so
            // a recycled row does not arrive still highlighted.
            animateRow(vh, false, true);
            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onUnbind(vh);
            }

        }

        public void onCreate(ItemBridgeAdapter.ViewHolder vh) {
            VerticalGridView grid = AnimatedRowsFragment.this.getGridView();
            if (grid != null) {
                // Lets row views draw outside their own bounds; applied whenever a row holder is
                // created.
                grid.setClipChildren(false);
            }

            AnimatedRowsFragment.this.shareRecycledPool(vh);
            // From here on setItemClickListener throws until updateAdapter or onDestroyView clears
            // this flag.
            AnimatedRowsFragment.this.rowsCreated = true;
            // The RowAnimator must be stored before animateRow below, which casts the holder's
            // extra object to it; every new row starts with its effect fully off.
            vh.setExtraObject(AnimatedRowsFragment.this.new RowAnimator(vh));
            animateRow(vh, false, true);
            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onCreate(vh);
            }

        }

        public void onBind(ItemBridgeAdapter.ViewHolder vh) {
            if (AnimatedRowsFragment.this.userListener != null) {
                AnimatedRowsFragment.this.userListener.onBind(vh);
            }

        }
    };

    void updateAdapter() {
        // super replaces the bridge adapter, so the old selected holder and creation flag no
        // longer apply and the listener must be installed on the new bridge.
        super.updateAdapter();
        this.selectedViewHolder = null;
        this.rowsCreated = false;
        ItemBridgeAdapter adapter = this.getBridgeAdapter();
        if (adapter != null) {
            adapter.setAdapterListener(this.bridgeListener);
        }

    }

    boolean lockGrid() {
        // With no grid the base defers the lock and returns false, so rows are not notified here;
        // onCreateView later calls lockGrid again, which runs this override.
        boolean changed = super.lockGrid();
        if (changed) {
            applyToAllRows(true);
        }
        return changed;
    }

    /**
     * The grid itself is what applyScale resizes.
     */
    View getScaleTarget() {
        return this.getGridView();
    }

    public VerticalGridView findGridView(View view) {
        // Unlike the base, the grid is looked up inside the inflated layout instead of being its
        // root, so the layout must contain container_list.
        return (VerticalGridView) view.findViewById(R.id.container_list);
    }

    /**
     * -1 means unset; onCreateView reapplies only positive values.
     */
    private int topPadding = -1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (this.topPadding > 0) {
            this.setTopPadding(this.topPadding);
        }

        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getGridView().setSaveChildrenPolicy(1);
        // Turns scaling off and, through setScaleDisabled, calls setSelected(true) on every row
        // attached at this point.
        this.setScaleDisabled(true);
        // Installed only if scrollListener was assigned before the view was created.
        if (this.scrollListener != null) {
            this.getGridView().setOnScrollListener(this.scrollListener);
        }

        // Repeats the margin choice from setRowsAdapter for an adapter set before the grid
        // existed: margin kind "small" picks the smaller dimension, anything else the default.
        BlockAdapter rowsAdapter = (BlockAdapter)this.getRowsAdapter();
        if (rowsAdapter != null) {
            int margin = (int)this.getResources().getDimension(R.dimen.grid_block_vertical_padding);
            if (rowsAdapter.block != null && rowsAdapter.block.ui_type != null && !TextUtils.isEmpty(rowsAdapter.block.ui_type.margin) && rowsAdapter.block.ui_type.margin.equals("small")) {
                margin = (int)this.getResources().getDimension(R.dimen.grid_block_vertical_padding_small);
            }

            this.getGridView().setItemMargin(margin);
        }

        // Notified last, after the adapter, margin and scroll listener are in place.
        if (this.viewCreatedListener != null) {
            this.viewCreatedListener.onGridReady(this.getGridView());
        }

    }

    RecyclerView.OnScrollListener scrollListener;

    public void setItemClickListener(FocusRowPresenter.ItemClickListener clickListener) {
        this.clickListener = clickListener;
        // The listener reaches rows only in onAttachedToWindow, so the call is refused once any
        // row has been created.
        if (this.rowsCreated) {
            throw new IllegalStateException("Item clicked listener must be set before views are created");
        }
    }

    public interface GridReadyListener {
        void onGridReady(VerticalGridView view);
    }

    private GridReadyListener viewCreatedListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a duration of 1 ms a fade completes on the first update whose totalTime reaches 1,
        // and a scale factor of 1 leaves the grid size and window offset unchanged.
        this.animDuration = 1;
        this.scaleFactor = 1.0F;
    }

    public void setScaleDisabled(boolean disabled) {
        // Without a grid only the flag is stored; with one, the scale is reapplied and each
        // currently attached row gets setSelected with the new flag. Rows attached later are not
        // updated here.
        this.scaleDisabled = disabled;
        VerticalGridView grid = this.getGridView();
        if (grid != null) {
            this.applyScale();
            int i = 0;

            for(int count = grid.getChildCount(); i < count; ++i) {
                ItemBridgeAdapter.ViewHolder rowViewHolder = (ItemBridgeAdapter.ViewHolder)grid.getChildViewHolder(grid.getChildAt(i));
                setRowActive(rowViewHolder, this.scaleDisabled);
            }
        }

    }

    private void applyToAllRows(boolean zoomed) {
        // Only rows attached at call time are notified, and each must use a FocusRowPresenter.
        VerticalGridView grid = this.getGridView();
        if (grid != null) {
            int i = 0;

            for (int count = grid.getChildCount(); i < count; ++i) {
                ItemBridgeAdapter.ViewHolder vh = (ItemBridgeAdapter.ViewHolder) grid.getChildViewHolder(grid.getChildAt(i));
                FocusRowPresenter presenter = (FocusRowPresenter) vh.getPresenter();
                presenter.onZoomChanged(presenter.toViewHolder(vh.getViewHolder()), zoomed);
            }
        }
    }

    public void onDestroyView() {
        // Cleared before the view is torn down so a click listener may be set again for the next
        // view.
        this.rowsCreated = false;
        super.onDestroyView();
    }

    /**
     * Fades one row's effect alpha between 0 (off) and 1 (on) with a TimeAnimator, using the
     * fragment's animDuration and zoomInterpolator as they are when each fade starts.
     */
    final class RowAnimator implements TimeAnimator.TimeListener {
        final TimeAnimator animator = new TimeAnimator();
        final FocusRowPresenter rowPresenter;
        final Presenter.ViewHolder rowHolder;
        Interpolator interpolator;
        int duration;
        float startValue;
        float delta;

        RowAnimator(ItemBridgeAdapter.ViewHolder vh) {
            this.rowPresenter = (FocusRowPresenter)vh.getPresenter();
            this.rowHolder = vh.getViewHolder();
            this.animator.setTimeListener(this);
        }

        void advance(long totalTime, long deltaTime) {
            float factor;
            // Progress is totalTime / duration, clamped at 1, where the animator is ended; e.g.
            // with duration 1, totalTime 0 gives factor 0 and the start alpha, and any totalTime
            // of 1 or more gives factor 1 and the target alpha.
            if (totalTime >= (long)this.duration) {
                factor = 1.0F;
                this.animator.end();
            } else {
                factor = (float)((double)totalTime / (double)this.duration);
            }

            if (this.interpolator != null) {
                factor = this.interpolator.getInterpolation(factor);
            }

            // Alpha moves from startValue by delta scaled by the interpolated factor; e.g. fading
            // out from 0.6 has delta -0.6, so factor 0.5 gives 0.3.
            this.rowPresenter.setAlpha(this.rowHolder, this.startValue + factor * this.delta);
        }

        void animateTo(boolean expanded, boolean immediate) {
            // Any running fade is ended first so two fades never drive the same row at once.
            this.animator.end();
            float target = expanded ? 1.0F : 0.0F;
            if (immediate) {
                this.rowPresenter.setAlpha(this.rowHolder, target);
            } else if (this.rowPresenter.getAlpha(this.rowHolder) != target) {
                this.duration = animDuration;
                this.interpolator = zoomInterpolator;
                this.startValue = this.rowPresenter.getAlpha(this.rowHolder);
                this.delta = target - this.startValue;
                this.animator.start();
            }
        }

        public void onTimeUpdate(TimeAnimator animator, long totalTime, long deltaTime) {
            // Updates arriving after the animator has been ended are ignored.
            if (this.animator.isRunning()) {
                this.advance(totalTime, deltaTime);
            }
        }
    }
}
