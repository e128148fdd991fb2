// Stand-in for the leanback ShadowOverlayHelper, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Shadow and overlay on views not wrapped in am: this stand-in leaves them unchanged. */
public final class an {
    private an() { }

    /** setNoneWrapperShadowFocusLevel */
    public static void a(View view, float level) { }

    /** setNoneWrapperOverlayColor */
    public static void a(View view, int color) { }
}
