/*
 * Frame that inflates a content layout into itself on request and exposes the RecyclerView it
 * finds there under the id block_content.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.telrerex.brood.R;

public class BlockFrameLayout extends FrameLayout {

	protected RecyclerView gridView;

	public BlockFrameLayout(Context context) {
		this(context, null);
	}

	public BlockFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BlockFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run before getGridView is useful; until then gridView is null, and it also stays null
	 * if the inflated layout has no block_content view.
	 */
	public void inflateContent(int contentRes) {
		LayoutInflater.from(getContext()).inflate(contentRes, this);
		gridView = (RecyclerView) findViewById(R.id.block_content);
		// Descendants get focus first; the frame itself takes focus only when none of them can.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
	}

	public RecyclerView getGridView() {
		return gridView;
	}

}
