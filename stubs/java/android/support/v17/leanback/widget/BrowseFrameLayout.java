// Stand-in for the leanback BrowseFrameLayout, written for this project.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout whose focus search asks a listener first. */
public class BrowseFrameLayout extends FrameLayout {

    /** Returns the view to focus, or null for the default search. */
    public interface OnFocusSearchListener {
        View onFocusSearch(View focused, int direction);
    }

    private OnFocusSearchListener focusSearchListener;

    public BrowseFrameLayout(Context context) {
        this(context, null);
    }

    public BrowseFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        focusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focusSearchListener != null) {
            View view = focusSearchListener.onFocusSearch(focused, direction);
            if (view != null) {
                return view;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
