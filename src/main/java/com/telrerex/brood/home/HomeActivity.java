/*
 * Shows the home screen of rows fetched from the selection service. onCreate binds the views,
 * installs a MoreRowsFragment, then starts the request. The request runs on an IO thread and its
 * result arrives on the main thread. A non-empty result is wrapped in one "block_list" parent and
 * handed to the fragment, while failure or an empty result shows a localized error. Item clicks go
 * to ItemLauncher, and the held subscription is cancelled in onDestroy.
 */
package com.telrerex.brood.home;

import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.telrerex.brood.R;
import com.telrerex.brood.activity.TrackedActivity;
import com.telrerex.brood.home.actions.ItemLauncher;
import com.telrerex.brood.home.api.Block;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.commodity.FocusRowPresenter;
import com.telrerex.brood.home.rows.MoreRowsFragment;
import com.telrerex.brood.restful.SelectionApiServiceMgr;

import java.util.ArrayList;
import java.util.LinkedList;

public class HomeActivity extends TrackedActivity {
    private MoreRowsFragment rowsFragment = null;
    private TextView errorView;
    private ProgressBar progressBar;
    private View contentView;
    private Subscription homeSubscription;

    /**
     * Hides the content area and shows the text, but only if the error view was found in the
     * layout.
     */
    private void showError(String error)
    {
        if (errorView != null) {
            contentView.setVisibility(View.GONE);
            errorView.setText(error);
            errorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Turning loading off only hides the spinner, so the caller must then show either the content
     * or the error.
     */
    private void setLoading(boolean active) {
        if (progressBar != null) {
            if (active) {
                contentView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }




    private void loadHome(){
        setLoading(true);
        // The subscription is stored so onDestroy can cancel a request that is still running.
        // Callbacks run on the main thread, so they may touch views directly.
        homeSubscription = SelectionApiServiceMgr.getService().home()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LinkedList<Block<DisplayItem>>>() {
                @Override
                public void onCompleted() {
                    Log.d("xxx","onCompleted");
                }

                @Override
                public void onError(Throwable e) {
                    Log.d("xxx","fail"+e);
                    e.printStackTrace();
                    setLoading(false);
                    showErrorReminder();
                }

                @Override
                public void onNext( LinkedList<Block<DisplayItem>> blocks) {
                    Log.d("xxx","onNext blocks:"+blocks);
                    setLoading(false);
                    // A null or empty list is handled the same way as onError and shows the error
                    // reminder.
                    if(blocks!=null && blocks.size()>0){
                        contentView.setVisibility(View.VISIBLE);
                        // Wraps the blocks in one parent typed "block_list", the form that
                        // BlockAdapter.setBlock checks for before it splits unitary grids.
                        Block<DisplayItem> parentBlock = new Block<DisplayItem>();
                        parentBlock.blocks = new ArrayList<Block<DisplayItem>>();
                        parentBlock.ui_type.name = "block_list";
                        parentBlock.blocks.addAll(blocks);
                        rowsFragment.setBlock(parentBlock);
                    }else{
                        showErrorReminder();
                    }
                }
            });
    }

    private void setupRows() {
        rowsFragment = new MoreRowsFragment();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0)
                .replace(R.id.main_fragment, rowsFragment).commit();
        rowsFragment.setItemClickListener(new FocusRowPresenter.ItemClickListener() {
            @Override
            public void onItemClick(Presenter.ViewHolder itemViewHolder, Object item, FocusRowPresenter.FocusViewHolder rowViewHolder, Row row) {
                // The presenter passes the item as a plain Object, so the rows must hold
                // DisplayItem instances or this cast throws.
                DisplayItem divItem = (DisplayItem)item;
                ItemLauncher.openItem(HomeActivity.this, divItem);
            }
        });
    }

    private void bindViews() {
        contentView = this.findViewById(R.id.main_fragment);
        progressBar = (ProgressBar)findViewById(R.id.loading);
        errorView = (TextView)findViewById(R.id.errorText);
        ((TextView)findViewById(R.id.version)).setText("Ver:31");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setBackgroundColor(
                getResources().getColor(R.color.background_home));

        setContentView(R.layout.activity_home);

        // Order matters: views are bound first because setLoading and showError read them, and the
        // fragment exists before loadHome because onNext calls rowsFragment.setBlock.
        bindViews();
        setupRows();
        loadHome();
    }


    @Override
    protected void onDestroy() {
        // A reply that arrives after this no longer reaches the destroyed views.
        homeSubscription.unsubscribe();
        super.onDestroy();
    }

    private void showErrorReminder(){
        String error = getResources().getString(R.string.error_reminder);
        showError(error);
    }

}
