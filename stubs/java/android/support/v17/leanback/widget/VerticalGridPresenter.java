// Stand-in for the leanback VerticalGridPresenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;

/** Holds the column count of a vertical grid fragment and zooms the card that has focus. */
public class VerticalGridPresenter {
    /** The scale of each zoom factor: none, small, medium, large, extra small. */
    private static final float[] ZOOM_SCALES = {1f, 1.1f, 1.14f, 1.18f, 1.06f};
    private static final int ZOOM_DURATION = 150;

    private final float focusScale;
    private int columns = 1;
    private boolean shadowEnabled = true;

    public VerticalGridPresenter(int zoomFactor, boolean useFocusDimmer) {
        focusScale = ZOOM_SCALES[zoomFactor];
    }

    public void setNumberOfColumns(int columns) {
        this.columns = columns;
    }

    /** Kept only. */
    public void setShadowEnabled(boolean enabled) {
        shadowEnabled = enabled;
    }

    public int getNumberOfColumns() {
        return columns;
    }

    /** A card grows by the zoom factor while it has focus and shrinks back when it loses it. */
    public void zoomOnFocus(View card) {
        if (focusScale == 1f) {
            return;
        }
        card.setOnFocusChangeListener((view, hasFocus) -> {
            float scale = hasFocus ? focusScale : 1f;
            view.animate().scaleX(scale).scaleY(scale).setDuration(ZOOM_DURATION);
        });
    }
}
