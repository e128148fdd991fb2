/*
 * Supplies BlockRowPresenter's grid by building a BlockFrameLayout from the block_vertical layout
 * and wrapping it and its grid view in a BlockViewHolder.
 */
package com.telrerex.brood.home.commodity;

import android.view.ViewGroup;

import com.telrerex.brood.R;
import com.telrerex.brood.home.widget.BlockFrameLayout;

public class VerticalBlockPresenter extends BlockRowPresenter {

    @Override
    protected BlockViewHolder createGridView(ViewGroup parent) {
        BlockFrameLayout layout = new BlockFrameLayout(parent.getContext());
        layout.inflateContent(R.layout.block_vertical);

        BlockViewHolder vh = new BlockViewHolder(layout, layout.getGridView(), this);
        return vh;
    }

}
