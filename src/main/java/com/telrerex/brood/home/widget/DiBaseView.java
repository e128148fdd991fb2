/*
 * Focusable row whose focus state swaps which text is shown, and which can paint a focus frame
 * behind its children. applyFocusState is static, so any view holding the same di_title and
 * di_text ids can use it; onFocusChanged calls it for this view. The frame comes from the
 * FocusFrameHelper tied to this view.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.home.effects.AppUtils;
import com.telrerex.brood.home.effects.FocusFrameHelper;

public class DiBaseView extends LinearLayout {

	public DiBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final static void applyFocusState(View v, boolean hasFocus) {

		TextView txtTitle = (TextView) v.findViewById(R.id.di_title);
		if (txtTitle != null) {
			txtTitle.setSelected(hasFocus);
		}
		View txtText = v.findViewById(R.id.di_text);

		if (txtTitle != null && txtText != null) {

			// The title text is restored from its text_view_title tag each time; a missing tag
			// clears it.
			CharSequence tmpTitle = (CharSequence) txtTitle.getTag(R.id.text_view_title);
			if (tmpTitle != null) {
				txtTitle.setText(tmpTitle);
			} else {
				txtTitle.setText("");
			}
			// With a title, focus shows the title and hides di_text, and losing focus does the
			// reverse; with an empty title both are hidden.
			if (!TextUtils.isEmpty(txtTitle.getText())) {
				if (hasFocus) {
					txtTitle.setVisibility(View.VISIBLE);
					txtText.setVisibility(View.GONE);
				} else {
					txtTitle.setVisibility(View.GONE);
					txtText.setVisibility(View.VISIBLE);
				}
			} else {
				txtTitle.setVisibility(View.GONE);
				txtText.setVisibility(View.GONE);
			}
		} else if (txtText != null) {

			// Without a title view, di_text is always hidden.
			txtText.setVisibility(View.GONE);
		}

	}

	boolean zoomInOnFocus = true;

	public FocusFrameHelper focusRectHelper = new FocusFrameHelper(this);

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// This is an identity check: only the Boolean.TRUE instance, which autoboxing of true
		// yields, enables the frame.
		boolean onforeground = getTag(R.id.focus_rect) == Boolean.TRUE;

		if (onforeground && (AppUtils.isReadyAndVisible() == false)) {

			// The frame is drawn before super.dispatchDraw so the children paint over it.
			focusRectHelper.drawFocus(canvas);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		applyFocusState(this, focused);

	}

	public void setFocusZoomIn(boolean focusZoom) {

		this.zoomInOnFocus = focusZoom;
	}
	
	

}
