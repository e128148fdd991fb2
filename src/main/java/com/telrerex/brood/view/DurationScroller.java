/*
 * Scroller in which every scroll runs for one stored duration, 500 milliseconds unless setDuration
 * changes it.
 */
package com.telrerex.brood.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {

	private int duration = 500;

	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored, and the stored duration is used instead.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
