/*
 * Gives leanback presenters a shared fixed item size, a bound flag on each holder and a
 * select-effect switch. setItemSize stores one width and height, and the size getters return them
 * for any item. onBindViewHolder and onUnbindViewHolder flip the holder's flag, so subclasses call
 * super from both.
 */
package com.telrerex.brood.home.commodity;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.view.View;

public abstract class BasePresenter extends Presenter {
    /**
     * Tag key under which each holder stores itself on its root view, so code holding only the
     * View can get back its holder.
     */
    public static int viewHolderTagKey = -100;

    protected int itemWidth = 0;
    protected int itemHeight = 0;

    public void setItemSize(int w, int h) {
        itemWidth = w;
        itemHeight = h;
    }

    public int getItemWidth(Context context, Object item) {
        return itemWidth;
    }

    public int getItemHeight(Context context, Object item) {
        return itemHeight;
    }

    public abstract class BaseViewHolder extends Presenter.ViewHolder {
        public BaseViewHolder(View view) {
            super(view);
        }

        public abstract View getItemView();

        public boolean bound = false;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        if (viewHolder instanceof BaseViewHolder) {
            final BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            baseViewHolder.bound = false;
        }
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        if (viewHolder instanceof BaseViewHolder) {
            final BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            baseViewHolder.bound = true;
        }
    }

    public boolean isUsingDefaultSelectEffect() {
        return false;
    }
}
