// Stand-in for the leanback TitleViewAdapter, written for this project.
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

/** Lets a fragment set the title and badge of a custom title view. */
public abstract class TitleViewAdapter {

    public interface Provider {
        TitleViewAdapter getTitleViewAdapter();
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setBadgeDrawable(Drawable drawable);
}
