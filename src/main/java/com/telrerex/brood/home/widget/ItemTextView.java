/*
 * Lightweight view that draws one line of text, clipped to the view, with a paint shared by every
 * instance. The text is centered horizontally when it fits and gravity is CENTER; otherwise it
 * starts 5 px from the left.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.telrerex.brood.R;

public class ItemTextView extends View {


	/**
	 * The first instance creates this paint from its resources, so size, color and density come
	 * from that first Context.
	 */
	private static TextPaint titlePaint = null;
	private String text;
	
	/**
	 * These rects are shared by all instances, and each onDraw overwrites them.
	 */
	private static Rect textBounds = new Rect();
	private static Rect clipRect = new Rect();
	
	public ItemTextView(Context context) {
		this(context,null);
	}

	public ItemTextView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public ItemTextView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		if (titlePaint == null) {
			titlePaint = initPaint();
		}
	}
	
	private int gravity = Gravity.CENTER;
	
	private TextPaint initPaint(){
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.density = getResources().getDisplayMetrics().density;
		paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.item_title_text_size));
		paint.setColor(getResources().getColor(R.color.white_60));
		return paint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			canvas.save();
			titlePaint.getTextBounds(text, 0, text.length(), textBounds);
			
			clipRect.set(0, 0, getWidth(), getHeight());
			canvas.clipRect(clipRect);
			
			if (gravity == Gravity.CENTER) {
				
				if (textBounds.width() < getWidth()) {
					// For example, width 200, no padding and text 80 wide give x = 60. The
					// baseline y is half the height plus half the text height plus the top
					// padding, so height 40 and text height 14 give 27.
					canvas.drawText(text, (getWidth() - getPaddingLeft() - getPaddingRight() - textBounds.width()) / 2,
							getHeight() / 2 + textBounds.height() / 2 + getPaddingTop(), titlePaint);
				}else{
					// Text as wide as the view or wider starts at x 5, and the clip cuts off the
					// overflow.
					canvas.drawText(text, 5.0F,
							getHeight() / 2 + textBounds.height() / 2 + getPaddingTop(), titlePaint);
				}
				
			}else {
				canvas.drawText(text, 5.0F,
						getHeight() / 2 + textBounds.height() / 2 + getPaddingTop(), titlePaint);
			}
			
			canvas.restore();
		}
	}
	
	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		invalidate();
	}
	
	/**
	 * There is no invalidate here, so a new gravity shows at the next redraw.
	 */
	public void setGravity(int gravity){
		this.gravity = gravity;
	}
	
	/**
	 * text must not be null, since toString is called on it.
	 */
	public void setText(CharSequence text){
		setText(text.toString());
	}
	
	public void setText(String text){
		this.text = text;
		invalidate();
	}


}
