/*
 * Three-column vertical grid of album cards with shadows off, where every item is drawn by one
 * shared album card presenter. The grid's entrance transition is held back during setup and
 * started once albums are added.
 */
package com.telrerex.brood.ui;

import android.os.Bundle;
import android.support.v17.leanback.app.VerticalGridFragment;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.VerticalGridPresenter;

import com.telrerex.brood.Application;
import com.telrerex.brood.restful.Album;
import com.telrerex.brood.view.card.presenter.AlbumCardPresenter;

import java.util.List;

public class AlbumGridFragment extends VerticalGridFragment {

    private ArrayObjectAdapter adapter;
    private Presenter cardPresenter = new AlbumCardPresenter(Application.getContext());

    private void setupGrid() {
        int columns = 3;
        // The arguments are the focus zoom factor and whether the focus dimmer is used: factor 1
        // here, with dimming off.
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(1, false);
        gridPresenter.setNumberOfColumns(columns);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);

        // Returns the same presenter for any object, so every item is rendered as an album card.
        PresenterSelector selector = new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object object) {
                return cardPresenter;
            }
        };

        adapter = new ArrayObjectAdapter(selector);
        setAdapter(adapter);

        prepareEntranceTransition();
    }

    /**
     * Inserts at position 0, so a second call places its albums ahead of those already shown. It
     * must follow onCreate, which creates the adapter.
     */
    public void setAlbums(List<Album> albums) {
        adapter.addAll(0, albums);
        startEntranceTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupGrid();
    }
}
