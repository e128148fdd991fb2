package com.telrerex.brood.home.commodity;

import android.support.v17.leanback.widget.ab;
import android.support.v17.leanback.widget.af;
import android.support.v17.leanback.widget.ah;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.telrerex.brood.home.widget.BlockRowContainer;

/**
 * Row presenter that can wrap each row view in a BlockRowContainer so an effect view sits beside
 * the content as its header. Every framework callback unwraps to the inner FocusViewHolder before
 * doing anything.
 */
public abstract class FocusRowPresenter extends ab {
    private ah helper = new ah();
    boolean focusEnabled = false;
    // 1: activate when selected, 2: activate when focused, 3: activate when both
    int zoomMode = 1;

    /**
     * Per-row state: selection, focus, pending activation and alpha. The activation value reaches
     * a view only through applyActivation.
     */
    public static class FocusViewHolder extends ab.a_2 {
        public WrapperViewHolder wrapper;
        boolean selected, initialized;
        android.support.v17.leanback.widget.ah.a_2 effectHolder;
        af row;
        boolean focused;
        // 0: leave untouched, 1: activate, 2: deactivate
        int activation = 0;
        float alpha = 1.0F;
        protected final android.support.v17.leanback.a.a_2 themeHelper;
        private ItemClickListener clickListener;
        private ItemFocusListener focusListener;
        private View.OnKeyListener keyListener;

        public FocusViewHolder(View view) {
            super(view);
            this.themeHelper = android.support.v17.leanback.a.a_2.a(view.getContext());
        }

        /**
         * Activation 0 leaves the view's activated state as it is, so a holder that was never set
         * does not reset the view.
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
         * Once this has been called, activation only moves between 1 and 2 and never returns to 0.
         */
        public final void setActivated(boolean activated) {
            activation = (activated ? 1 : 2);
        }

        public final af getRow() {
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


    static class WrapperViewHolder extends ab.a_2 {
        final FocusViewHolder holder;

        /**
         * The content and header views go into the container before the back-reference is set.
         * Every wrapped holder therefore ends with wrapper non-null.
         */
        public WrapperViewHolder(BlockRowContainer container, FocusViewHolder childHolder) {
            super(container);
            container.addContentView(childHolder.a);
            if(childHolder.effectHolder != null) {
                container.addHeaderView(childHolder.effectHolder.a);
            }
            this.holder = childHolder;
            childHolder.wrapper = this;
        }
    }


    public FocusRowPresenter() {
        this.helper.a(true);
    }

    protected abstract FocusViewHolder createFocusViewHolder(ViewGroup viewGroup);

    /**
     * Overrides must call super: a(ViewGroup) throws if initialized is still false afterwards.
     */
    protected void initializeRow(FocusViewHolder holder) {
        holder.initialized = true;
        // With clipping off, zoomed or scaled children can draw past the row and wrapper bounds.
        if (!this.shouldClipChildren()) {
            if(holder.a instanceof ViewGroup) {
                ((ViewGroup) holder.a).setClipChildren(false);
            }
            if(holder.wrapper != null) {
                ((ViewGroup) holder.wrapper.a).setClipChildren(false);
            }
        }
    }

    /**
     * obj must be an af, otherwise the cast throws. Selection follows the row: a null or empty
     * holder.row.b().a() deselects it, anything else selects it.
     */
    protected void bindItem(FocusViewHolder holder, Object obj) {
        holder.row = (af) obj;
        if(holder.effectHolder != null) {
            this.helper.a(holder.effectHolder, obj);
            this.helper.a(holder.effectHolder, 1.0F);
        }

        if (TextUtils.isEmpty(holder.row.b().a())) {
            setSelected(holder, false);
        } else {
            setSelected(holder, true);
        }
    }

    protected void unbindItem(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.a(holder.effectHolder);
        }
        holder.row = null;
    }

    protected void releaseEffect(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.b(holder.effectHolder);
        }
    }

    protected void onViewHolderRelease(FocusViewHolder holder) {
        if (holder.effectHolder != null) {
            this.helper.c(holder.effectHolder);
        }
        a(holder.a);
    }

    /**
     * A GONE effect view stays GONE. Hiding uses INVISIBLE so the view keeps its layout space.
     */
    public void setEffectVisible(FocusViewHolder holder, boolean visible) {
        if (holder.effectHolder != null && holder.effectHolder.a.getVisibility() != View.GONE) {
            holder.effectHolder.a.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The focus path notifies the listener first, then refreshes the header and activation.
     * updateFocusState does the same work without notifying.
     */
    protected void updateFocus(FocusViewHolder holder, boolean focused) {
        notifyClickListener(holder, focused);
        updateForeground(holder);
        applyActivated(holder, holder.a);
    }

    protected void updateFocusState(FocusViewHolder holder, boolean focused) {
        updateForeground(holder);
        applyActivated(holder, holder.a);
    }

    /**
     * wrapper is set whenever effectHolder is, because both are created in the same branch of
     * a(ViewGroup).
     */
    private void updateForeground(FocusViewHolder holder) {
        if(this.helper != null && holder.effectHolder != null) {
            ((BlockRowContainer)holder.wrapper.a).setHeaderVisible(holder.isSelected());
        }

    }

    /**
     * A zoomMode outside 1..3 keeps the previous activation value but still reapplies it.
     */
    private void applyActivated(FocusViewHolder holder, View view) {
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

    final boolean isZoomActive() {
        return this.isZoomEnabled() && this.isFocusEnabled();
    }

    /**
     * Despite the name, only the focus listener is called, and only on gaining focus. The item and
     * item holder are passed as null.
     */
    protected void notifyClickListener(FocusViewHolder holder, boolean focused) {
        if (focused && holder.focusListener != null) {
            holder.focusListener.onItemFocus(null, null, holder, holder.getRow());
        }

    }

    /**
     * helper is private and only assigned at its declaration, so this always returns true and
     * every row gets wrapped.
     */
    final boolean needsFocusEffect() {
        return this.helper != null || this.isZoomActive();
    }

    /**
     * Accepts a wrapper or a bare FocusViewHolder; any other holder type throws
     * ClassCastException.
     */
    public final FocusViewHolder toViewHolder(ab.a_2 viewHolder) {
        return viewHolder instanceof WrapperViewHolder ? ((WrapperViewHolder)viewHolder).holder : (FocusViewHolder)viewHolder;
    }

    @Override
    public final ab.a_2 a(ViewGroup viewGroup) {
        FocusViewHolder holder = this.createFocusViewHolder(viewGroup);
        // Reset before initializeRow so the check below proves the override chain reached the base
        // implementation.
        holder.initialized = false;
        ab.a_2 result;
        if(this.needsFocusEffect()) {
            BlockRowContainer blockRowContainer = new BlockRowContainer(viewGroup.getContext());

            if(this.helper != null) {
                holder.effectHolder = (android.support.v17.leanback.widget.ah.a_2)this.helper.a((ViewGroup)holder.a);
            }

            result = new WrapperViewHolder(blockRowContainer, holder);
        } else {
            result = holder;
        }

        // Runs after wrapping so holder.wrapper is already set when clipping is disabled on it.
        this.initializeRow(holder);
        if(!holder.initialized) {
            throw new RuntimeException("super.initializeRowViewHolder() must be called");
        } else {
            return result;
        }
    }

    @Override
    public final void a(ab.a_2 viewHolder, Object obj) {
        this.bindItem(toViewHolder(viewHolder), obj);
    }

    @Override
    public final void a(ab.a_2 viewHolder) {
        this.unbindItem(toViewHolder(viewHolder));
    }

    @Override
    public final void b(ab.a_2 viewHolder) {
        this.releaseEffect(toViewHolder(viewHolder));
    }

    @Override
    public final void c(ab.a_2 viewHolder) {
        this.onViewHolderRelease(toViewHolder(viewHolder));
    }

    public final boolean isFocusEnabled() {
        return this.focusEnabled;
    }

    public final void setSelected(ab.a_2 viewHolder, boolean selected) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.selected = selected;
        this.updateFocusState(holder, selected);
    }

    public final void setFocused(ab.a_2 viewHolder, boolean focused) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.focused = focused;
        this.updateFocus(holder, focused);
    }

    protected boolean shouldClipChildren() {
        return false;
    }

    public final void setAlpha(ab.a_2 viewHolder, float f) {
        FocusViewHolder holder = this.toViewHolder(viewHolder);
        holder.alpha = f;
        this.applyAlpha(holder);
    }

    public final float getAlpha(ab.a_2 viewHolder) {
        return toViewHolder(viewHolder).alpha;
    }

    /**
     * Nothing changes while focus is disabled. With zoom enabled this casts holder.wrapper.a, so
     * the holder must be wrapped.
     */
    protected void applyAlpha(FocusViewHolder holder) {
        if(this.isFocusEnabled()) {
            holder.themeHelper.a(holder.alpha);
            if(holder.effectHolder != null) {
                this.helper.a(holder.effectHolder, holder.alpha);
            }

            if(this.isZoomEnabled()) {
                ((BlockRowContainer)holder.wrapper.a).setForegroundColor(holder.themeHelper.a().getColor());
            }
        }

    }

    public void onZoomChanged(FocusViewHolder holder, boolean zoomed) {
    }

    public interface ItemClickListener {
        void onItemClick(ab.a_2 itemViewHolder, Object item, FocusViewHolder rowViewHolder, af row);
    }

    public interface ItemFocusListener {
        void onItemFocus(ab.a_2 itemViewHolder, Object item, FocusViewHolder rowViewHolder, af row);
    }
}
