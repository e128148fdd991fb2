// Stand-in for the leanback ColorOverlayDimmer, written for this project.
package android.support.v17.leanback.graphics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/** A black overlay paint: half transparent at level 0 (dimmed), clear at level 1 (active). */
public final class ColorOverlayDimmer {
    private static final float DIMMED_ALPHA = 0.5f;
    private final Paint paint = new Paint();

    private ColorOverlayDimmer() {
        setActiveLevel(0f);
    }

    public static ColorOverlayDimmer createDefault(Context context) {
        return new ColorOverlayDimmer();
    }

    public void setActiveLevel(float level) {
        float clamped = Math.max(0f, Math.min(1f, level));
        paint.setColor(Color.argb((int) (255 * DIMMED_ALPHA * (1f - clamped)), 0, 0, 0));
    }

    public Paint getPaint() {
        return paint;
    }
}
