// Stand-in for the leanback TitleViewAdapter, written for this project.
package android.support.v17.leanback.widget;

import android.graphics.drawable.Drawable;

/** Lets a fragment set the title and badge of a custom title view. */
public abstract class aw {

    /** TitleViewAdapter.Provider */
    public interface a_2 {
        aw getTitleViewAdapter();
    }

    /** setTitle */
    public abstract void a(CharSequence title);

    /** setBadgeDrawable */
    public abstract void a(Drawable drawable);
}
