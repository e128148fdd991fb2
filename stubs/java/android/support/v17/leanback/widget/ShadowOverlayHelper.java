// Stand-in for the leanback ShadowOverlayHelper, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Shadow and overlay on views not wrapped in a ShadowOverlayContainer: this stand-in leaves them unchanged. */
public final class ShadowOverlayHelper {
    private ShadowOverlayHelper() { }

    public static void setNoneWrapperShadowFocusLevel(View view, float level) { }

    public static void setNoneWrapperOverlayColor(View view, int color) { }
}
