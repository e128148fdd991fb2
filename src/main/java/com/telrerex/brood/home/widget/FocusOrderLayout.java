/*
 * Container that takes focus as a single unit from outside and then hands it to a child chosen by
 * the direction of travel. It draws the focused child last so that child sits on top, and each
 * focus change inside it calls invalidate so the drawing order is recomputed.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FocusOrderLayout extends BaseFocusLayout {
	public FocusOrderLayout(Context context) {
		this(context, null, 0);
	}

	public FocusOrderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setChildrenDrawingOrderEnabled(true);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}

	@Override
	public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
		// From outside, only the layout itself is offered to focus search; once a child holds
		// focus, the children are searched normally.
		if (hasFocus())
			super.addFocusables(views, direction, focusableMode);
		else if (isFocusable()) {
			views.add(this);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		View v = getFocusedChild();
		if (v != null) {
			int indexOfChild = indexOfChild(v);
			// Children from the focused one onward are drawn in reverse, with the focused one
			// last. With 4 children and the focused one at index 1, positions 0 to 3 draw children
			// 0, 3, 2, 1.
			if (i >= indexOfChild) {
				if (i < (childCount - 1)) {
					return indexOfChild + childCount - 1 - i;
				}
				return indexOfChild;
			}
		}
		return i;
	}

	@Override
	public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		boolean result = false;
		int descendantIndex, increment, end;
		int count = getChildCount();
		// With the standard constants, up (0x21), left (0x11) and backward (0x01) each share a bit
		// with FOCUS_UP and take the else branch; down, right and forward do not.
		if ((direction & FOCUS_UP) == 0) {

			// Down (0x82), right (0x42) and forward (0x02) all have the 0x02 bit, so each scans
			// first to last, and the first visible child that accepts focus wins.
			if ((direction & FOCUS_FORWARD) != 0) {
				descendantIndex = 0;
				end = count;
				increment = 1;
			} else {
				descendantIndex = count - 1;
				end = -1;
				increment = -1;
			}

			for (int i = descendantIndex; i != end; i += increment) {
				View child = getChildAt(i);
				if (child.getVisibility() == VISIBLE) {
					if (child.requestFocus(direction, previouslyFocusedRect)) {
						result = true;
						break;
					}

				}

			}

		} else {
			// Child 0 is the starting best even if it is not visible. A later visible child
			// replaces it only when its bottom edge is strictly further down in this layout's
			// coordinates, so ties keep the earlier child.
			int bestIndex = 0;
			Rect bestRect = new Rect();
			if (getChildCount() == 0) {
				return false;
			} else {
				getChildAt(0).getFocusedRect(bestRect);
				offsetDescendantRectToMyCoords(getChildAt(0), bestRect);
			}

			int i = 1;
			while (i != count) {
				if (getChildAt(i).getVisibility() == VISIBLE) {
					Rect rect = new Rect();
					getChildAt(i).getFocusedRect(rect);
					offsetDescendantRectToMyCoords(getChildAt(i), rect);

					if (rect.bottom > bestRect.bottom) {
						bestIndex = i;
						bestRect = rect;
					}
				}

				i++;
			}

			// Only the chosen child is asked; if it refuses, no other child is tried and false is
			// returned.
			if (bestIndex < count && getChildAt(bestIndex).requestFocus(direction, previouslyFocusedRect)) {
				result = true;
			}
		}

		return result;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable parcelable = super.onSaveInstanceState();
		return parcelable;
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		super.requestChildFocus(child, focused);
		invalidate();
	}

}
