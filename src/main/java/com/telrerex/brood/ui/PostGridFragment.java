/*
 * Five-column vertical grid of post cards with shadows off, where every item is drawn by one post
 * card presenter. Setup in onCreate builds the adapter and holds back the entrance transition
 * until setPosts supplies items.
 */
package com.telrerex.brood.ui;

import android.os.Bundle;
import android.support.v17.leanback.app.VerticalGridFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.VerticalGridPresenter;

import com.telrerex.brood.Application;
import com.telrerex.brood.restful.Post;
import com.telrerex.brood.view.card.presenter.PostCardPresenter;

import java.util.List;

public class PostGridFragment extends VerticalGridFragment {

    private ArrayObjectAdapter adapter;
    private Presenter cardPresenter = new PostCardPresenter(Application.getContext());

    private void setupGrid() {
        int columns = 5;
        // Focus zoom factor 1, with the focus dimmer turned off.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(1, false);
        gridPresenter.setNumberOfColumns(columns);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);

        // Ignores the item's type and always returns the post card presenter.
        PresenterSelector selector = new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object object) {
                return cardPresenter;
            }
        };

        adapter = new ArrayObjectAdapter(selector);

        setAdapter(adapter);

        // Holds the entrance animation until setPosts calls startEntranceTransition.
        prepareEntranceTransition();
    }

    /**
     * Adds at index 0, ahead of any posts already in the grid, and an empty list still starts the
     * transition. onCreate must have run first so that the adapter exists.
     */
    public void setPosts(List<Post> posts) {
        adapter.addAll(0, posts);
        startEntranceTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGrid();
    }
}
