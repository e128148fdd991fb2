/*
 * Draws a bitmap highlight that sweeps diagonally across the padded content area while a
 * ValueAnimator runs from 0 to 1. Each animation frame stores the animated value in progress and
 * invalidates; onDraw then clips to the padding, scales the bitmap to the view size and translates
 * it by progress. startAnimation restarts the sweep and flags that the duration must be rescaled,
 * which the next draw does once it knows the view's size. Nothing is drawn unless the drawable is
 * a BitmapDrawable and progress is strictly between 0 and 1.
 */
package com.telrerex.brood.home.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telrerex.brood.R;

public class FocusLightView extends View implements ValueAnimator.AnimatorUpdateListener {

	Drawable lightDrawable = null;
	
	ValueAnimator animator = null;
	
	float progress = 0;
	
	Paint paint;
	
	/**
	 * Set by startAnimation and cleared in onDraw once the duration has been rescaled to the
	 * current content size, so each start rescales only once.
	 */
	boolean durationPending = false;

	public FocusLightView(Context context) {
		this(context, null);
	}

	public FocusLightView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FocusLightView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		lightDrawable = getResources().getDrawable(R.drawable.focus_light);
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(1200);
		animator.addUpdateListener(this);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		// ADD blending brightens the pixels under the highlight instead of covering them; alpha
		// 120 keeps it partly transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
		paint.setAlpha(120);
	}

	public void startAnimation() {
		// Cancelling first makes a call during a running sweep restart it from progress 0.
		animator.cancel();
		animator.start();
		durationPending = true;
	}
	
	public void endAnimation() {
		animator.end();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		
		progress = (Float)animation.getAnimatedValue();
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// At progress 0 and 1 the bitmap lies fully outside the content, so those frames are
		// skipped; progress stays at 1 after the sweep ends, so nothing is drawn afterwards.
		if (lightDrawable instanceof BitmapDrawable && progress > 0 && progress < 1) {
			canvas.save();
			canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
			
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int height = getHeight() - getPaddingTop() - getPaddingBottom();
			if (width > 0 && height > 0) {
				// Scale is the content diagonal over a fixed reference diagonal, so bigger views
				// get a bigger, slower highlight; e.g. 300x400 gives a diagonal of 500, scale
				// 500/432.7 ≈ 1.156 and a duration of about 1387 ms.
				float scale = (float) (Math.sqrt(width * width + height * height) / Math.sqrt(187200.0));
				if (durationPending) {
					animator.setDuration((long) (1200*scale));
					durationPending = false;
				}
				
				canvas.scale(scale, scale);
				// Scale is applied before translate, so the offsets below are in scaled units: the
				// padded area and padding are divided by the scale.
				float w = width / scale, h = height / scale, left = getPaddingLeft() / scale, top = getPaddingTop() / scale;
				
				// A wide area sweeps left to right with y following; a tall area sweeps top to
				// bottom with x following.
				if (width >= height) {
					// At progress 0 the bitmap sits just left of the content and at 1 just past it.
					// ty moves by height/width, so the sweep runs diagonally.
					float tx = -lightDrawable.getIntrinsicWidth() + left + (lightDrawable.getIntrinsicWidth() + w) * progress;
					float ty = -lightDrawable.getIntrinsicHeight() / 2 - lightDrawable.getIntrinsicWidth() / 2 * h / w + top
						+ (lightDrawable.getIntrinsicWidth() * h / w + h) * progress;
					canvas.translate(tx, ty);
				}
				else {
					// Mirror of the wide case: ty runs from one bitmap height above the content to
					// its bottom, and tx moves by w/h per unit of ty so the path stays diagonal.
					float tx = -lightDrawable.getIntrinsicWidth() / 2 - lightDrawable.getIntrinsicHeight() / 2 * w / h + left
							+ (lightDrawable.getIntrinsicHeight() * w / h + w) * progress;
					float ty = -lightDrawable.getIntrinsicHeight() + top + (lightDrawable.getIntrinsicHeight() + h) * progress;;
					canvas.translate(tx, ty);
				}
				
				// Drawn at the origin because the scale and translate already place it.
				canvas.drawBitmap(((BitmapDrawable)lightDrawable).getBitmap(), 0, 0, paint);
			}
			
			// Undoes the clip, scale and translate so later drawing is unaffected.
			canvas.restore();
		}
		
	}
}
