// Stand-in for the leanback ColorOverlayDimmer, written for this project.
package android.support.v17.leanback.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/** A black overlay paint: half transparent at level 0 (dimmed), clear at level 1 (active). */
public final class a_2 {
    private static final float DIMMED_ALPHA = 0.5f;
    private final Paint paint = new Paint();

    private a_2() {
        a(0f);
    }

    /** createDefault */
    public static a_2 a(Context context) {
        return new a_2();
    }

    /** setActiveLevel */
    public void a(float level) {
        float clamped = Math.max(0f, Math.min(1f, level));
        paint.setColor(Color.argb((int) (255 * DIMMED_ALPHA * (1f - clamped)), 0, 0, 0));
    }

    /** getPaint */
    public Paint a() {
        return paint;
    }
}
