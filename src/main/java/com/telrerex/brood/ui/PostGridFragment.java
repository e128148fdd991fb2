package com.telrerex.brood.ui;

import android.os.Bundle;
import android.support.v17.leanback.app.d;
import android.support.v17.leanback.widget.ab;
import android.support.v17.leanback.widget.ac;
import android.support.v17.leanback.widget.ay;

import com.telrerex.brood.Application;
import com.telrerex.brood.restful.Post;
import com.telrerex.brood.view.card.presenter.PostCardPresenter;

import java.util.List;

/**
 * Grid of post cards, five per row.
 */
public class PostGridFragment extends d {

    private android.support.v17.leanback.widget.a_2 adapter;
    private ab cardPresenter = new PostCardPresenter(Application.getContext());

    private void setupGrid() {
        int columns = 5;
        ay gridPresenter = new ay(1, false);
        gridPresenter.a(columns);
        gridPresenter.a(false);
        a(gridPresenter);

        // The selector always returns the same presenter whatever the item, so every item gets the
        // same card type.
        ac selector = new ac() {
            @Override
            public ab a(Object object) {
                return cardPresenter;
            }
        };

        adapter = new android.support.v17.leanback.widget.a_2(selector);

        a(adapter);

        b();
    }

    /**
     * adapter exists only after setupGrid has run in onCreate. Calling this earlier fails on a
     * null adapter.
     */
    public void setPosts(List<Post> posts) {
        adapter.a(0, posts);
        j();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGrid();
    }
}
