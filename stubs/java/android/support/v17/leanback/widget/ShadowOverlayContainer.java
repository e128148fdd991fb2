// Stand-in for the leanback ShadowOverlayContainer, written for this project.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame that keeps a shadow focus level and an overlay colour; it draws neither. */
public class ShadowOverlayContainer extends FrameLayout {
    private float shadowFocusLevel;
    private int overlayColor;

    public ShadowOverlayContainer(Context context) {
        super(context);
    }

    public void setShadowFocusLevel(float level) {
        shadowFocusLevel = level;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }
}
