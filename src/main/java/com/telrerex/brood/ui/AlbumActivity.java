/*
 * Shows one album on a TV grid screen, with a header holding the album's banner, slogan, title and
 * description above a grid of its posts. At creation the album comes from a URI query parameter
 * "id", a serialized "album" extra, or an "id" extra, and only a serialized album skips the
 * network fetch for the header. Posts are fetched by album id in every case, alongside any header
 * fetch, and each result is applied on the main thread in whatever order it arrives. Picking a
 * post opens the post detail screen and records a click statistic.
 */
package com.telrerex.brood.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.telrerex.brood.R;
import com.telrerex.brood.activity.TrackedActivity;
import com.telrerex.brood.post.detail.PostDetailActivity;
import com.telrerex.brood.post.detail.PvReportTask;
import com.telrerex.brood.restful.Album;
import com.telrerex.brood.restful.Post;
import com.telrerex.brood.restful.SelectionApiServiceMgr;
import com.telrerex.brood.stat.StatTracker;
import com.telrerex.brood.view.CustomTitleView;

import java.util.ArrayList;
import java.util.Map;

public class AlbumActivity extends TrackedActivity {

    private PostGridFragment postGridFragment;
    private String albumId;
    private Album album;

    /**
     * Click handler for the post grid. The item is cast to Post, so the grid must hold only posts.
     * The detail screen starts before the statistic is sent, and a null id goes out as the text
     * "null" through the string concatenation.
     */
    private void onPostClicked(Presenter.ViewHolder itemViewHolder,
                                       Object item,
                                       RowPresenter.ViewHolder rowViewHolder,
                                       Row row) {
        Post post = (Post) item;
        Intent intent = new Intent(this, PostDetailActivity.class);
        intent.putExtra("post", post);
        startActivity(intent);

        Map<String, String> params = StatTracker.newParams();
        params.put("id", post.getId() + "");
        params.put("title", post.getTitle());
        StatTracker.track(StatTracker.EventType.CLICK,
                "postGridItem", params);
    }

    /**
     * Fills the header from the album field, which must already be set. The slogan goes into the
     * title slot and the album title into the made-in slot. It runs from either the extra path or
     * the fetch callback, and each run sends one view statistic.
     */
    private void bindAlbumHeader() {
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.browse_title_group);
        titleView.setImage(album.getBanner());
        titleView.setTitle(album.getSlogan());
        titleView.setMadeIn(album.getTitle());
        titleView.setDescription(album.getDescription());

        Map<String, String> params = StatTracker.newParams();
        params.put("id", this.albumId + "");
        params.put("title", album.getSlogan());
        StatTracker.track(StatTracker.EventType.STATIS,
                "AlbumView", params);

        // The page-view report is sent only when the album carries a non-empty report value; null
        // and "" both skip it.
        if (!TextUtils.isEmpty(album.getPvReport())) {
            new PvReportTask().execute(album.getPvReport());
        }
    }

    private void loadAlbumData() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // A data URI takes priority over extras, so a deep link always fetches the album even when
        // an extra is also present.
        if (data != null) {
            albumId = data.getQueryParameter("id");
            fetchAlbum();
        } else {
            album = (Album) getIntent().getExtras().getSerializable("album");
            // A missing "album" extra falls back to the plain "id" extra and a network fetch.
            if (album == null) {
                albumId = getIntent().getStringExtra("id");
                fetchAlbum();
            } else {
                albumId = album.getId();
                bindAlbumHeader();
            }
        }
        // Runs after every branch, so albumId is already assigned when the posts request is built.
        fetchPosts();
    }

    /**
     * Requests the album by albumId on an I/O thread and binds the header when the result comes
     * back on the main thread.
     */
    private void fetchAlbum() {
        SelectionApiServiceMgr.getService().album(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    public void handleAlbum(Album album) {
                        Log.d("xxx", "onNext album:" + album);
                        AlbumActivity.this.album = album;
                        bindAlbumHeader();
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("xxx", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The header stays unbound; the user is told the album could not load.
                        Log.d("xxx", "fail" + e);
                        e.printStackTrace();
                        Toast.makeText(AlbumActivity.this, R.string.error_reminder, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(final Object result) {
                        handleAlbum((Album) result);
                    }
                });
    }

    private void fetchPosts() {
        SelectionApiServiceMgr.getService().posts(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    // The list goes in through setPosts, which also starts the grid's entrance
                    // transition.
                    public void handlePosts(ArrayList<Post> posts) {
                        Log.d("xxx", "onNext posts:" + posts);
                        postGridFragment.setPosts(posts);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("xxx", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("xxx", "fail" + e);
                        e.printStackTrace();
                        Toast.makeText(AlbumActivity.this, R.string.error_reminder, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(final Object result) {
                        handlePosts((ArrayList<Post>) result);
                    }
                });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(R.style.CustomTitle);
        setContentView(R.layout.activity_post_grid);

        // The fragment is looked up before loadAlbumData because the posts callback writes into
        // it.
        postGridFragment = (PostGridFragment) getFragmentManager().findFragmentById(R.id.cardsFragment);
        postGridFragment.setOnItemViewClickedListener(this::onPostClicked);

        loadAlbumData();
    }
}
