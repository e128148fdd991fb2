/*
 * Leanback row presenter base that wraps each subclass-built row view in a BlockRowContainer along
 * with a RowHeaderPresenter header view. It drives that header and the row's activated state from
 * two flags, selected and focused. onCreateViewHolder builds the FocusViewHolder through
 * createFocusViewHolder, attaches the header holder and the wrapper, then runs initializeRow. The
 * other Presenter callbacks unwrap with toViewHolder and forward to overridable hooks. Binding a
 * Row sets selected from whether its header has a name; setSelected and setFocused then refresh
 * header visibility and activation, and setFocused also calls the holder's focus listener.
 */
package com.telrerex.brood.home.commodity;

import android.support.v17.leanback.graphics.ColorOverlayDimmer;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowHeaderPresenter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrerex.brood.home.widget.BlockRowContainer;

public abstract class FocusRowPresenter extends Presenter {
    /**
     * Assigned only in its initializer, so it is non-null; needsFocusEffect therefore returns
     * true, and onCreateViewHolder wraps every holder and gives it a header holder.
     */
    private RowHeaderPresenter helper = new RowHeaderPresenter();
    /**
     * While false, isZoomActive returns false and applyAlpha changes nothing.
     */
    boolean focusEnabled = false;
    // 1: activate when selected, 2: activate when focused, 3: activate when both
    int zoomMode = 1;

    /**
     * Per-row state read by the presenter: selected comes from bindItem, focused from setFocused,
     * and activation is a pending command that applyActivation pushes to a view. wrapper and
     * effectHolder are filled in by onCreateViewHolder when a focus effect is needed.
     */
    public static class FocusViewHolder extends Presenter.ViewHolder {
        public WrapperViewHolder wrapper;
        boolean selected, initialized;
        RowHeaderPresenter.ViewHolder effectHolder;
        Row row;
        boolean focused;
        // 0: leave untouched, 1: activate, 2: deactivate
        int activation = 0;
        /**
         * Last value given to setAlpha; applyAlpha feeds it to themeHelper and to the header's
         * select level.
         */
        float alpha = 1.0F;
        /**
         * Dimmer whose overlay paint colour applyAlpha copies to the wrapper container's
         * foreground.
         */
        protected final ColorOverlayDimmer themeHelper;
        private ItemClickListener clickListener;
        private ItemFocusListener focusListener;
        private View.OnKeyListener keyListener;

        public FocusViewHolder(View view) {
            super(view);
            this.themeHelper = ColorOverlayDimmer.createDefault(view.getContext());
        }

        /**
         * Leaves the view alone until setActivated has been called once, because activation starts
         * at 0.
         */
        public final void applyActivation(View view) {
            if(this.activation == 1) {
                view.setActivated(true);
            } else if(this.activation == 2) {
                view.setActivated(false);
            }
        }

        public final void setClickListener(ItemClickListener listener) {
            clickListener = listener;
        }

        public final void setFocusListener(ItemFocusListener listener) {
            this.focusListener = listener;
        }

        /**
         * Once this is called, activation is never 0 again, so every later applyActivation sets
         * the view's state.
         */
        public final void setActivated(boolean activated) {
            activation = (activated ? 1 : 2);
        }

        public final Row getRow() {
            return row;
        }

        public final boolean isSelected() {
            return selected;
        }

        public final boolean isFocused() {
            return focused;
        }

        public View.OnKeyListener getKeyListener() {
            return keyListener;
        }

        public final ItemFocusListener getFocusListener() {
            return focusListener;
        }

        public final ItemClickListener getClickListener() {
            return clickListener;
        }
    }


    /**
     * Holder handed to the adapter when a focus effect is on: its view is the BlockRowContainer,
     * holding the row view as content and the header view as header. The constructor links the
     * child back through wrapper, which updateForeground and applyAlpha rely on.
     */
    static class WrapperViewHolder extends Presenter.ViewHolder {
        final FocusViewHolder holder;

        public WrapperViewHolder(BlockRowContainer container, FocusViewHolder childHolder) {
            super(container);
            container.addContentView(childHolder.view);
            if(childHolder.effectHolder != null) {
                container.addHeaderView(childHolder.effectHolder.view);
            }
            this.holder = childHolder;
            childHolder.wrapper = this;
        }
    }


    public FocusRowPresenter() {
        // Asks the header presenter to make headers GONE when their row has no header item;
        // setEffectVisible leaves a GONE header untouched.
        this.helper.setNullItemVisibilityGone(true);
    }

    protected abstract FocusViewHolder createFocusViewHolder(ViewGroup viewGroup);

    /**
     * Overrides must call super: onCreateViewHolder throws if initialized is still false afterwards.
     */
    protected void initializeRow(FocusViewHolder holder) {
        // Setting the flag first is what the check in onCreateViewHolder looks for.
        holder.initialized = true;
        // shouldClipChildren is false by default, so both the row view and the wrapper let their
        // children draw outside their bounds.
        if (!this.shouldClipChildren()) {
            if(holder.view instanceof ViewGroup) {
                ((ViewGroup) holder.view).setClipChildren(false);
            }
            if(holder.wrapper != null) {
                ((ViewGroup) holder.wrapper.view).setClipChildren(false);
            }
        }
    }

    /**
     * obj must be a Row, otherwise the cast throws. Selection follows the row: a null or empty
     * holder.row.getHeaderItem().getName() deselects it, anything else selects it.
     */
    protected void bindItem(FocusViewHolder holder, Object obj) {
        holder.row = (Row) obj;
        if(holder.effectHolder != null) {
            // The header holder is bound to the same Row at full select level 1.0, which
            // applyAlpha later replaces with the holder's alpha.
            this.helper.onBindViewHolder(holder.effectHolder, obj);
            this.helper.setSelectLevel(holder.effectHolder, 1.0F);
        }

        if (TextUtils.isEmpty(holder.row.getHeaderItem().getName())) {
            setSelected(holder, false);
        } else {
            setSelected(holder, true);
        }
    }

    /**
     * Clears the row so that getRow returns null until the next bind.
     */
    protected void unbindItem(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.onUnbindViewHolder(holder.effectHolder);
        }
        holder.row = null;
    }

    /**
     * Runs on attach to window: forwards the attach to the header presenter.
     */
    protected void releaseEffect(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.onViewAttachedToWindow(holder.effectHolder);
        }
    }

    /**
     * Runs on detach: forwards the detach to the header presenter, then cancels animations across
     * the row view tree.
     */
    protected void onViewHolderRelease(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.onViewDetachedFromWindow(holder.effectHolder);
        }
        cancelAnimationsRecursive(holder.view);
    }

    public void setEffectVisible(FocusViewHolder holder, boolean visible) {
        // A GONE header stays GONE. Otherwise visible toggles between VISIBLE and INVISIBLE, and
        // INVISIBLE keeps the header's layout space.
        if (holder.effectHolder != null && holder.effectHolder.view.getVisibility() != View.GONE) {
            holder.effectHolder.view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Called from setFocused: reports gaining focus to the focus listener, then refreshes header
     * visibility and activation.
     */
    protected void updateFocus(FocusViewHolder holder, boolean focused) {
        notifyClickListener(holder, focused);
        updateForeground(holder);
        applyActivated(holder, holder.view);
    }

    /**
     * Called from setSelected. It does the same refresh as updateFocus without the listener call,
     * and focused is not read.
     */
    protected void updateFocusState(FocusViewHolder holder, boolean focused) {
        updateForeground(holder);
        applyActivated(holder, holder.view);
    }

    /**
     * wrapper is set whenever effectHolder is, because both are created in the same branch of
     * onCreateViewHolder.
     */
    private void updateForeground(FocusViewHolder holder) {
        // The header is shown only while the row is selected, so a row whose header name is empty
        // has its header hidden at bind.
        if(this.helper != null && holder.effectHolder != null) {
            ((BlockRowContainer)holder.wrapper.view).setHeaderVisible(holder.isSelected());
        }

    }

    private void applyActivated(FocusViewHolder holder, View view) {
        // zoomMode picks which flag drives activation. With mode 3, a selected row that loses
        // focus is deactivated. A zoomMode outside 1 to 3 keeps the previous command, which
        // applyActivation then repeats, or skips if it is still 0.
        switch(this.zoomMode) {
            case 1:
                holder.setActivated(holder.isSelected());
                break;
            case 2:
                holder.setActivated(holder.isFocused());
                break;
            case 3:
                holder.setActivated(holder.isSelected() && holder.isFocused());
        }

        holder.applyActivation(view);
    }

    public boolean isZoomEnabled() {
        return true;
    }

    /**
     * Equals focusEnabled unless a subclass overrides isZoomEnabled to return false.
     */
    final boolean isZoomActive() {
        return this.isZoomEnabled() && this.isFocusEnabled();
    }

    /**
     * Calls the focus listener (not the click listener) only when focus is gained. It passes null
     * for the item holder and the item, plus this row holder and its Row.
     */
    protected void notifyClickListener(FocusViewHolder holder, boolean focused) {
        if (focused && holder.focusListener != null) {
            holder.focusListener.onItemFocus(null, null, holder, holder.getRow());
        }

    }

    final boolean needsFocusEffect() {
        return this.helper != null || this.isZoomActive();
    }

    /**
     * Turns whatever the adapter holds back into the FocusViewHolder: a wrapper gives its child,
     * and anything else is cast, throwing ClassCastException if it is not a FocusViewHolder.
     */
    public final FocusViewHolder toViewHolder(Presenter.ViewHolder viewHolder) {
        return viewHolder instanceof WrapperViewHolder ? ((WrapperViewHolder)viewHolder).holder : (FocusViewHolder)viewHolder;
    }

    @Override
    public final Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        FocusViewHolder holder = this.createFocusViewHolder(viewGroup);
        // Cleared before initializeRow, so an override that skips super leaves it false and
        // triggers the exception below.
        holder.initialized = false;
        Presenter.ViewHolder result;
        if(this.needsFocusEffect()) {
            BlockRowContainer blockRowContainer = new BlockRowContainer(viewGroup.getContext());

            if(this.helper != null) {
                // The header holder must exist before the wrapper is built, because the
                // WrapperViewHolder constructor adds its view to the container.
                holder.effectHolder = (RowHeaderPresenter.ViewHolder)this.helper.onCreateViewHolder((ViewGroup)holder.view);
            }

            result = new WrapperViewHolder(blockRowContainer, holder);
        } else {
            result = holder;
        }

        // Runs after wrapping so that the wrapper link exists when clipping is turned off on it.
        this.initializeRow(holder);
        if(!holder.initialized) {
            throw new RuntimeException("super.initializeRowViewHolder() must be called");
        } else {
            return result;
        }
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object obj) {
        this.bindItem(toViewHolder(viewHolder), obj);
    }

    @Override
    public final void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        this.unbindItem(toViewHolder(viewHolder));
    }

    @Override
    public final void onViewAttachedToWindow(Presenter.ViewHolder viewHolder) {
        this.releaseEffect(toViewHolder(viewHolder));
    }

    @Override
    public final void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        this.onViewHolderRelease(toViewHolder(viewHolder));
    }

    public final boolean isFocusEnabled() {
        return this.focusEnabled;
    }

    /**
     * Stores the flag; updateFocusState then recomputes header visibility and, in zoom modes 1 and
     * 3, activation.
     */
    public final void setSelected(Presenter.ViewHolder viewHolder, boolean selected) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.selected = selected;
        this.updateFocusState(holder, selected);
    }

    /**
     * Stores the flag; updateFocus then notifies on focus gain and recomputes header visibility
     * and, in zoom modes 2 and 3, activation.
     */
    public final void setFocused(Presenter.ViewHolder viewHolder, boolean focused) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.focused = focused;
        this.updateFocus(holder, focused);
    }

    protected boolean shouldClipChildren() {
        return false;
    }

    /**
     * The value is stored even while focus is disabled, and getAlpha returns it; applyAlpha
     * decides whether anything visible changes.
     */
    public final void setAlpha(Presenter.ViewHolder viewHolder, float alpha) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.alpha = alpha;
        this.applyAlpha(holder);
    }

    public final float getAlpha(Presenter.ViewHolder viewHolder) {
        return toViewHolder(viewHolder).alpha;
    }

    /**
     * Nothing changes while focus is disabled. With zoom enabled this casts holder.wrapper.view, so
     * the holder must be wrapped.
     */
    protected void applyAlpha(FocusViewHolder holder) {
        if(this.isFocusEnabled()) {
            // The dimmer's level follows alpha, and the paint colour that results becomes the
            // container foreground below.
            holder.themeHelper.setActiveLevel(holder.alpha);
            if(holder.effectHolder != null) {
                this.helper.setSelectLevel(holder.effectHolder, holder.alpha);
            }

            if(this.isZoomEnabled()) {
                ((BlockRowContainer)holder.wrapper.view).setForegroundColor(holder.themeHelper.getPaint().getColor());
            }
        }

    }

    public void onZoomChanged(FocusViewHolder holder, boolean zoomed) {
    }

    public interface ItemClickListener {
        void onItemClick(Presenter.ViewHolder itemViewHolder, Object item, FocusViewHolder rowViewHolder, Row row);
    }

    /**
     * Row-level callback. notifyClickListener passes null for itemViewHolder and item, so
     * implementations must accept both being null.
     */
    public interface ItemFocusListener {
        void onItemFocus(Presenter.ViewHolder itemViewHolder, Object item, FocusViewHolder rowViewHolder, Row row);
    }
}
