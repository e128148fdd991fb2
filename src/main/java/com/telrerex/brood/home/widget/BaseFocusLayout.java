package com.telrerex.brood.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;

import com.telrerex.brood.home.commodity.BasePresenter;
import com.telrerex.brood.home.effects.ViewHolderPool;

/**
 * Grid of block items that hands its item holders back to a pool, which several layouts may share.
 */
public class BaseFocusLayout extends GridLayout {
	private ViewHolderPool recyclerPool = new ViewHolderPool();

	public BaseFocusLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRecyclerPool(ViewHolderPool pool) {
		recyclerPool = pool;
	}

	public BasePresenter.BaseViewHolder getRecycledView(int viewType) {
		return recyclerPool.acquire(viewType);
	}

	public void recycleView(BasePresenter.BaseViewHolder holder, int viewType) {
		recyclerPool.release(holder, viewType);
	}
}
