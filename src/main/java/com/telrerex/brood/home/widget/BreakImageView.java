/*
 * ImageView whose drawable may be taller than its parent. On each measure it pulls itself up with
 * a negative top margin so the drawable's bottom meets the parent's bottom, and it puts the
 * scale/rotate pivot on that bottom edge. The horizontal pivot comes from the break_img_align tag:
 * "left", "right", or any other text meaning center. setImageDrawable sets the pivot and asks the
 * parent to lay out again, which reruns onMeasure for the new height.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrerex.brood.R;

public class BreakImageView extends ImageView {

    public BreakImageView(Context context) {
        super(context);
    }

    public BreakImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreakImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getDrawable() != null) {
            // Pivot Y goes at the drawable's bottom; pivot X is left as it is when the tag is
            // empty or absent. The tag must be a String or the cast throws.
            setPivotY(getDrawable().getIntrinsicHeight());
            int width = getDrawable().getIntrinsicWidth();
            if (!TextUtils.isEmpty((String)getTag(R.id.break_img_align))) {

                if ("left".equals(getTag(R.id.break_img_align))) {
                    setPivotX(0);
                } else if ("right".equals(getTag(R.id.break_img_align))) {
                    setPivotX(width);
                } else {
                    setPivotX(width / 2);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent must be a View and the layout params must be MarginLayoutParams, or the casts
        // fail.
        View blockView = (View) getParent();

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getDrawable() != null) {

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
            // For example, a 300 px drawable in a 200 px parent gives topMargin -100, so the image
            // spans -100 to 200 and ends at the parent's bottom.
            params.topMargin = -(getDrawable().getIntrinsicHeight() - blockView.getHeight());
            setPivotY(getDrawable().getIntrinsicHeight());

        }else{
            // Without a drawable, the pivot goes to the parent's horizontal center and to 1.2
            // times its height, below the parent's bottom.
            setPivotY(blockView.getHeight()*1.2f);
            setPivotX(blockView.getWidth()/2);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            // The pivots are set from the incoming drawable's intrinsic size before
            // super.setImageDrawable runs.
            setPivotY(drawable.getIntrinsicHeight());

            Log.d("setPivotY ", "setImageDrawable "+drawable.getIntrinsicHeight());

            int width = drawable.getIntrinsicWidth();
            if (!TextUtils.isEmpty((String)getTag(R.id.break_img_align))) {
                if ("left".equals(getTag(R.id.break_img_align))) {
                    setPivotX(0);
                } else if ("right".equals(getTag(R.id.break_img_align))) {
                    setPivotX(width);
                } else {
                    setPivotX(width / 2);
                }
            }
        }
        super.setImageDrawable(drawable);
        // The parent is re-laid out so onMeasure recomputes the margin for the new drawable
        // height. While inflating there is no parent yet.
        if (getParent() != null) {
            getParent().requestLayout();
            ((View) getParent()).invalidate();
        }
    }

}
