/*
 * Draws a nine-patch focus frame around a view while the view or one of its descendants has focus.
 * The helper registers itself for attach and layout events. On attach it turns off clipping on up
 * to three ancestors so the frame can extend past the view. On each layout it sizes the frame to
 * the di_img child if there is one, or else to the whole view, plus the nine-patch padding. The
 * frame appears only when drawFocus is called with the view's canvas.
 */
package com.telrerex.brood.home.effects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.telrerex.brood.R;

public class FocusFrameHelper implements View.OnAttachStateChangeListener, View.OnLayoutChangeListener {
    View view;
    Drawable focusDrawable;
    Rect padding = new Rect();

    public FocusFrameHelper(View view) {
        this.view = view;
        // The drawable must be a nine-patch or the cast throws; its padding is how far the frame
        // reaches outside the content.
        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) this.view.getResources().getDrawable(R.drawable.img_focus);
        focusDrawable = ninePatchDrawable;
        ninePatchDrawable.getPadding(padding);
        this.view.addOnAttachStateChangeListener(this);
        this.view.addOnLayoutChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        enableParentClipping();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    private void enableParentClipping() {
        ViewParent parent = view.getParent();
        // Stops after the third ancestor, or at the first parent that is not a ViewGroup.
        for (int i = 0; i < 3 && (parent instanceof ViewGroup); ++i) {
            ((ViewGroup) parent).setClipChildren(false);
            ((ViewGroup) parent).setClipToPadding(false);
            parent = parent.getParent();
        }
    }

    public void drawFocus(Canvas canvas) {
        if (view.isFocused() || (view instanceof ViewGroup && ((ViewGroup) view).getFocusedChild() != null)) {
            canvas.save();
            // Shifts up and left by the padding so the frame surrounds the content instead of
            // starting at its corner.
            canvas.translate(-padding.left, -padding.top);
            focusDrawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View target = view.findViewById(R.id.di_img);
        int width = right - left;
        int height = bottom - top;

        if (target != null) {
            width = target.getWidth();
            height = target.getHeight();
        }

        // With padding 10 on every side around a 200 by 100 image, the bounds are 220 by 120,
        // drawn from -10, -10.
        focusDrawable.setBounds(0, 0, width + padding.left + padding.right,
                height + padding.top + padding.bottom);
    }
}
