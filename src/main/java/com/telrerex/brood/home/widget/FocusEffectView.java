/*
 * Focus highlight that paints the img_focus drawable on top of what FocusLightView draws. The
 * drawable is sized so its padding area lies outside the view and its content area matches the
 * view's bounds.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.telrerex.brood.R;

/**
 * Description：Focus框视图
 */
public class FocusEffectView extends FocusLightView{


    public FocusEffectView(Context context) {
        this(context, null);
    }
    public FocusEffectView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public FocusEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers run after super returns, so the drawable and rect exist here; the
        // drawable's padding is read once and kept.
        focusDrawable.getPadding(focusPadding);
    }

    Rect focusPadding = new Rect();

    Drawable focusDrawable = getResources().getDrawable(R.drawable.img_focus);

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw cover
        canvas.save();

        // Shifting by the left and top padding puts the drawable's content area at the view
        // origin.
        canvas.translate(-focusPadding.left, -focusPadding.top);
        focusDrawable.draw(canvas);

        canvas.restore();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // For example, a 100×50 view with 10 px padding on every side gets 120×70 bounds, drawn
        // from (-10, -10).
        focusDrawable.setBounds(0,0,getWidth()+focusPadding.left+focusPadding.right,
                getHeight()+ focusPadding.top+focusPadding.bottom);

    }

}
