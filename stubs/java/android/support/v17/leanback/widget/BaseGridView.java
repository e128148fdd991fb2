// Stand-in for the leanback BaseGridView, written for this project.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * A RecyclerView that keeps a selected position (the child that last took focus), reports it to
 * its listeners, spaces its items by an item margin and passes unhandled keys to a listener.
 */
public abstract class BaseGridView extends RecyclerView {

    public interface OnUnhandledKeyListener {
        boolean onUnhandledKey(KeyEvent event);
    }

    boolean scrollEnabled = true;
    int itemMargin;
    private int selectedPosition;
    private boolean focusPending;
    private ViewHolder notifiedHolder;
    private int notifiedPosition = NO_POSITION;
    private OnChildSelectedListener childSelectedListener;
    private OnChildViewHolderSelectedListener childViewHolderSelectedListener;
    private OnUnhandledKeyListener unhandledKeyListener;
    private int childVisibility = -1;
    private int windowAlignmentOffset;
    private int saveChildrenPolicy;
    private final ItemAnimator defaultAnimator;

    BaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        defaultAnimator = getItemAnimator();
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == NO_POSITION) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    itemOffsets(outRect, position);
                }
            }
        });
    }

    /** Sets the spacing around the item at {@code position} from itemMargin. */
    abstract void itemOffsets(Rect outRect, int position);

    public void setItemMargin(int margin) {
        itemMargin = margin;
        invalidateItemDecorations();
    }

    /**
     * Returns the single itemMargin; the leanback grid keeps horizontal and vertical margins
     * apart, and its setItemMargin sets both.
     */
    public int getHorizontalMargin() {
        return itemMargin;
    }

    /** When false the layout manager does not scroll. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        if (!enabled) {
            stopScroll();
        }
    }

    public void setChildrenVisibility(int visibility) {
        childVisibility = visibility;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    public void setAnimateChildLayout(boolean animate) {
        setItemAnimator(animate ? defaultAnimator : null);
    }

    public void setWindowAlignmentOffset(int offset) {
        // Only stored and never read back, while the leanback grid aligns the selected child at
        // this offset in its window.
        windowAlignmentOffset = offset;
    }

    public void setSaveChildrenPolicy(int policy) {
        // Only stored; this stub saves no child state, whatever the policy.
        saveChildrenPolicy = policy;
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        childSelectedListener = listener;
    }

    public void setOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        childViewHolderSelectedListener = listener;
    }

    public void setOnUnhandledKeyListener(OnUnhandledKeyListener listener) {
        unhandledKeyListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Scrolls to the position; once laid out, its child takes focus if the grid has focus. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        focusPending = true;
        // A plain scrollToPosition that only brings the item into view, with none of the leanback
        // window alignment.
        scrollToPosition(position);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        selectedPosition = 0;
        notifiedHolder = null;
        notifiedPosition = NO_POSITION;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewHolder selected = findViewHolderForAdapterPosition(selectedPosition);
        if (selected != null && (isFocused() || (focusPending && hasFocus()))) {
            selected.itemView.requestFocus();
        }
        if (selected != null || getLayoutManager().getItemCount() > 0) {
            focusPending = false;
        }
        if (selected != null) {
            notifySelected(selected);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            selectedPosition = position;
            focusPending = false;
            notifySelected(getChildViewHolder(child));
        }
    }

    private void notifySelected(ViewHolder holder) {
        if (holder == notifiedHolder && selectedPosition == notifiedPosition) {
            return;
        }
        notifiedHolder = holder;
        notifiedPosition = selectedPosition;
        if (childSelectedListener != null) {
            childSelectedListener.onChildSelected(this, holder.itemView, selectedPosition, holder.getItemId());
        }
        if (childViewHolderSelectedListener != null) {
            // The subposition is always 0 here, where leanback can report an item alignment
            // subposition.
            childViewHolderSelectedListener.onChildViewHolderSelected(this, holder, selectedPosition, 0);
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        ViewHolder selected = findViewHolderForAdapterPosition(selectedPosition);
        if (selected != null && selected.itemView.requestFocus(direction, previouslyFocusedRect)) {
            return true;
        }
        // A selection not laid out yet: the grid keeps focus itself and onLayout hands it on.
        return !focusPending && super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        if (childVisibility != -1) {
            child.setVisibility(childVisibility);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        return unhandledKeyListener != null && unhandledKeyListener.onUnhandledKey(event);
    }
}
