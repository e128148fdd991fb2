/*
 * Binds one home Block to the rows grid through a BlockAdapter and keeps the block's "more" URL in
 * moreUrl. setBlock wraps the block with a HomePresenterSelector and passes it to setRowsAdapter,
 * which reads the URL from the block's meta. When selection moves into the last rows,
 * onChildSelected logs the URL once and clears it. onViewCreated reports scroll-state changes to
 * AppUtils and nudges the page up and back on each downward focus search.
 */
package com.telrerex.brood.home.rows;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v17.leanback.widget.BrowseFrameLayout;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.telrerex.brood.R;
import com.telrerex.brood.home.adapter.BlockAdapter;
import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.effects.AppUtils;
import com.telrerex.brood.home.selector.HomePresenterSelector;

/**
 * Rows fragment for a home block; tracks the block's "more" link and
 * bounces the page on a downward focus search.
 */
public class MoreRowsFragment extends AnimatedRowsFragment {
    BlockAdapter blockAdapter;
    final int animDelay = 200;
    /**
     * Inflated by RowsFragment.onCreateView; its root must be a BrowseFrameLayout and it must
     * contain the grid findGridView looks up.
     */
    int layoutRes = R.layout.page_rows_fragment;

    public int getLayoutResource() {
        return this.layoutRes;
    }

    @Override
    public void setRowsAdapter(ObjectAdapter adapter) {
        // super applies the item margin first; a null adapter skips the rest and leaves moreUrl as
        // it was, while any other adapter must be a BlockAdapter.
        super.setRowsAdapter(adapter);
        if (adapter != null) {
            BlockAdapter temp = (BlockAdapter)adapter;
            if (this.blockAdapter != temp) {
                this.blockAdapter = temp;
            }

            if (temp.block != null && temp.block.meta != null) {
                this.moreUrl = temp.block.meta.more();
                // An empty block keeps no URL when the URL is non-empty and the network is
                // connected.
                if (temp.size() == 0 && !TextUtils.isEmpty(this.moreUrl) && AppUtils.isNetworkConnected()) {

                    this.moreUrl = null;
                }
            }

            if (temp.block != null && temp.block.blocks != null) {
                int i = 0;

                for(int count = temp.block.blocks.size(); i < count; ++i) {
                    DisplayItem item = (DisplayItem) temp.block.blocks.get(i);

                }
            }
        }

    }

    public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        // Selection within the last four rows counts as near the end; e.g. with 10 rows needMore
        // is 6, so positions 7 to 9 qualify. A BlockAdapter must already be set.
        int needMore = ((BlockAdapter) this.getRowsAdapter()).size() - 4;
        if (position > needMore) {
            if (!TextUtils.isEmpty(this.moreUrl) && AppUtils.isNetworkConnected()) {
                Log.d("MoreLoader", "onRowSelected " + this.moreUrl);

                // Cleared after logging so the message appears at most once per URL.
                this.moreUrl = null;
            }
        } else if (this.moreUrl != null) {
        }
    }

    ObjectAnimator bounceAnimator;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getGridView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Visibility is on while the grid is moving and off once the state returns to
                // idle.
                AppUtils.dispatchIndex(newState);
                // 0 is the idle scroll state
                if (newState == 0) {
                    AppUtils.setVisible(false);
                } else {
                    AppUtils.setVisible(true);
                }
            }
        });

        // Moves the whole view up 20 px and back: CycleInterpolator(0.5) maps progress t to
        // sin(pi*t), so the offset is -20 * sin(pi*t), peaking at t = 0.5 and returning to 0 after
        // 300 ms.
        bounceAnimator = ObjectAnimator.ofFloat(view, "TranslationY", new float[]{0f, -20f});
        bounceAnimator.setInterpolator(new CycleInterpolator(0.5f));
        bounceAnimator.setDuration(300);

        BrowseFrameLayout browseFrameLayout = (BrowseFrameLayout) view;
        browseFrameLayout.setOnFocusSearchListener(new BrowseFrameLayout.OnFocusSearchListener() {

            @Override
            public View onFocusSearch(View focused, int direction) {

                // A bounce already running is not restarted, so repeated presses do not stack.
                if(direction == View.FOCUS_DOWN && bounceAnimator.isRunning() == false)
                    bounceAnimator.start();



                // Returning null leaves the actual focus search to the frame's default handling.
                return null;
            }

        });
    }

    public void setBlock(Block<DisplayItem> block) {
        // A new presenter selector is made for each block from the current activity.
        HomePresenterSelector mAdapter = new HomePresenterSelector(getActivity());
        BlockAdapter rowsAdapter = new BlockAdapter(block, mAdapter);
        setRowsAdapter(rowsAdapter);

    }
}
