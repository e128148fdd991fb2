/*
 * Vertical row built from an inflated layout that holds a header dock, with content views appended
 * below it. Header views go into the dock, which can be hidden. A foreground drawable, usually a
 * ColorDrawable from setForegroundColor, is painted over the whole row after normal drawing, and
 * its bounds are refreshed lazily after each size change.
 */
package com.telrerex.brood.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrerex.brood.R;

public final class BlockRowContainer extends LinearLayout {

	private ViewGroup headerDock;

	public BlockRowContainer(Context context) {
		this(context, null, 0);
	}

	public BlockRowContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.block_row_container, this);
		headerDock = (ViewGroup) findViewById(R.id.row_container_header_dock);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Only the horizontal value is applied as padding; clipping is turned off so children may
		// draw into that padding and beyond the row.
		verticalPadding = (int) getResources().getDimension(R.dimen.grid_block_vertical_padding);
		horizontalPadding = (int) getResources().getDimension(R.dimen.grid_block_hor_padding);
		setPadding(horizontalPadding, 0, horizontalPadding, 0);
		setClipToPadding(false);
		setClipChildren(false);
	}

	public void addHeaderView(View headerView) {
		// Adding the same view again is ignored; a new header goes in front of any already docked.
		if (headerDock.indexOfChild(headerView) < 0) {
			headerDock.addView(headerView, 0);
		}
	}

	public void setHeaderVisible(boolean visible) {
		// GONE removes the dock from the layout, not just from view.
		headerDock.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void addContentView(View v) {
		addView(v);
	}

	private Drawable foregroundDrawable;
	/**
	 * onSizeChanged sets this flag so that draw resizes the foreground to the new width and height
	 * once, not on every frame.
	 */
	private boolean needsBoundsUpdate = true;


	public void draw(Canvas canvas) {
		// The foreground is drawn after super.draw so it covers the children.
		super.draw(canvas);
		if (foregroundDrawable != null) {
			if (needsBoundsUpdate) {
				needsBoundsUpdate = false;
				foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
			}
			foregroundDrawable.draw(canvas);
		}
	}

	@Override
	public Drawable getForeground() {
		return foregroundDrawable;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		needsBoundsUpdate = true;
	}

	@Override
	public void setForeground(Drawable drawable) {
		this.foregroundDrawable = drawable;
		// With no foreground the view skips its own drawing.
		setWillNotDraw(this.foregroundDrawable == null);
		invalidate();
	}

	private int verticalPadding = 0;
	private int horizontalPadding = 0;

	public void setForegroundColor(int color) {
		// An existing ColorDrawable is mutated and recolored in place, and mutate keeps the change
		// away from drawables sharing its state. Anything else, including null, is replaced by a
		// new ColorDrawable.
		if (foregroundDrawable instanceof ColorDrawable) {
			((ColorDrawable) foregroundDrawable.mutate()).setColor(color);
			invalidate();
		} else {
			setForeground(new ColorDrawable(color));
		}
	}

}
