/*
 * Two widget checks that run with native graphics, so bitmaps, canvases and matrices behave as
 * they do on a device.
 */
package com.telrerex.brood.home.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWidgetsTest {

    @Test
    public void breakImageWithASourceIsBuiltBeforeItHasAParent() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/focus_light").build();
        // Building the view from an attribute set that has src and no parent must already yield
        // its drawable.
        assertNotNull(new BreakImageView(RuntimeEnvironment.getApplication(), attrs).getDrawable());
    }

    @Test
    public void halfwayThroughTheSweepTheLightIsOverTheCentreOfAViewTwiceTheReferenceSize() {
        FocusLightView light = new FocusLightView(RuntimeEnvironment.getApplication());
        light.layout(0, 0, 720, 480);
        // progress is set directly, so a single draw shows the light at that point without any
        // animation.
        light.progress = 0.5f;
        final float[] centre = new float[2];
        light.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // The canvas matrix at the time of the call holds the view's transforms, so
                // mapping the bitmap's centre through it gives where the light lands. If this
                // drawBitmap is never called, centre stays at 0,0 and the assertions fail.
                Matrix matrix = getMatrix();
                centre[0] = left + bitmap.getWidth() / 2f;
                centre[1] = top + bitmap.getHeight() / 2f;
                matrix.mapPoints(centre);
            }
        });
        // 360 by 240 is the centre of the 720 by 480 view, checked to within one pixel.
        assertEquals(360, centre[0], 1);
        assertEquals(240, centre[1], 1);
    }
}
