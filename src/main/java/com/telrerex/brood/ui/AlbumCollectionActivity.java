/*
 * Shows a collection of albums, with a banner image in a long title bar above a grid of album
 * cards. The collection id comes from a URI query parameter "id" or, failing that, an "id" extra.
 * The album list and the collection record are fetched separately on an I/O thread and delivered
 * on the main thread. The list fills the grid and the record supplies only the banner. Picking an
 * album passes the whole album to AlbumActivity, which then binds its header without fetching it
 * again. Request failures are logged and leave the screen as it is.
 */
package com.telrerex.brood.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.Log;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.telrerex.brood.R;
import com.telrerex.brood.activity.TrackedActivity;
import com.telrerex.brood.image.ImageLoader;
import com.telrerex.brood.restful.Album;
import com.telrerex.brood.restful.AlbumCollection;
import com.telrerex.brood.restful.SelectionApiServiceMgr;
import com.telrerex.brood.stat.StatTracker;
import com.telrerex.brood.view.CustomTitleLongView;

import java.util.ArrayList;
import java.util.Map;

public class AlbumCollectionActivity extends TrackedActivity {

    private AlbumGridFragment albumGridFragment;
    private CustomTitleLongView titleView;
    private String collectionId;
    private AlbumCollection collection;

    /**
     * Grid click handler. The item is cast to Album, so the grid must hold only albums. A null id
     * is sent as the text "null" in the click statistic.
     */
    private void onAlbumClicked(Presenter.ViewHolder itemViewHolder,
                               Object item,
                               RowPresenter.ViewHolder rowViewHolder,
                               Row row) {
        Album album = (Album) item;
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("album", album);
        startActivity(intent);

        Map<String, String> params = StatTracker.newParams();
        params.put("id", album.getId() + "");
        params.put("title", album.getTitle());
        StatTracker.track(StatTracker.EventType.CLICK,
                "albumGridItem", params);
    }

    /**
     * Must run before the view statistic and both fetches, because each of them reads
     * collectionId.
     */
    private void parseCollectionId() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data != null) {
            collectionId = data.getQueryParameter("id");
        } else {
            collectionId = intent.getStringExtra("id");
        }
    }

    /**
     * Needs both collection and titleView to be set: the fetch callback sets the first and
     * onCreate sets the second.
     */
    private void loadCollectionBanner() {
        ImageLoader.loadImage(collection.getBanner()).into(titleView.getImageView());
    }

    /**
     * Only the banner of the fetched collection is shown; the record itself is kept in the
     * collection field.
     */
    private void fetchCollection() {
        SelectionApiServiceMgr.getService().albumCollection(collectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    public void handleCollection(AlbumCollection collection) {
                        Log.d("xxx", "onNext albumCollection:" + collection);
                        AlbumCollectionActivity.this.collection = collection;
                        loadCollectionBanner();
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("xxx", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("xxx", "fail" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Object result) {
                        handleCollection((AlbumCollection) result);
                    }
                });
    }

    private void fetchAlbums() {
        SelectionApiServiceMgr.getService().albumsInCollection(collectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    // Hands the list to the grid, which inserts it at the front and starts its
                    // entrance transition.
                    public void handleAlbums(ArrayList<Album> albums) {
                        Log.d("xxx", "onNext albumlist:" + albums);
                        albumGridFragment.setAlbums(albums);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("xxx", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("xxx", "fail" + e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final Object result) {
                        handleAlbums((ArrayList<Album>) result);
                    }
                });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.CustomTitleLong);
        setContentView(R.layout.activity_main);

        parseCollectionId();

        // The view statistic is sent at creation with only the id, before any data has loaded.
        Map<String, String> params = StatTracker.newParams();
        params.put("id", collectionId + "");
        StatTracker.track(StatTracker.EventType.STATIS,
                "AlbumCollectionView", params);

        // The grid and the title view are looked up before the fetches start, because both
        // callbacks write into them.
        albumGridFragment = (AlbumGridFragment) getFragmentManager().findFragmentById(R.id.cardsFragment);
        albumGridFragment.setOnItemViewClickedListener(this::onAlbumClicked);
        titleView = (CustomTitleLongView) findViewById(R.id.browse_title_group);

        // The two requests are independent, so either one may finish first.
        fetchAlbums();
        fetchCollection();
    }
}
