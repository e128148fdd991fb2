/*
 * Checks that the app's Glide module caps the bitmap pool at seventy percent of the size
 * MemorySizeCalculator computes for this context.
 */
package com.telrerex.brood.home.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {

    @Test
    public void glideTakesTheManifestModuleWithSeventyPercentOfItsComputedPool() throws Exception {
        // Glide is one static instance, perhaps built by an earlier test under other qualifiers.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // tearDown is private and static, so it is made accessible and invoked with a null
        // receiver. This forces Glide.get to build a fresh instance.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Context context = RuntimeEnvironment.getApplication();
        int computed = new MemorySizeCalculator(context).getBitmapPoolSize();
        // The int cast truncates computed*0.7 toward zero to give the expected size.
        assertEquals((int) (computed * 0.7), Glide.get(context).getBitmapPool().getMaxSize());
    }
}
