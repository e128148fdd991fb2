package com.telrerex.brood.post.detail;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    @Override
    @SuppressLint("NewApi")
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        Log.e("TAG", view + " , " + position);
        if (position < -1) { // Page is off-screen to the left
            view.setAlpha(0);
        } else if (position <= 1) { // Any modifications to any visible side pages

            // Scale the page down to at least 0.9
            // decrease Y as well

            float scaleFactor = Math.max(0.9f, 1 - Math.abs(position));
            // Scale stays between 0.9 and 1: position 0.05 gives 0.95, and any offset of 0.1 or
            // more gives 0.9.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Alpha maps scale 0.9 to 1 onto 0.1 to 1; scale 0.95 gives 0.1 + 0.5 * 0.9 = 0.55.
            view.setAlpha(0.1f + (scaleFactor - 0.9f) / (1 - 0.9f) * 0.9f);
        } else { // Page is off-screen to the right
            view.setAlpha(0);
        }
    }
}
