/*
 * Tests ItemPresenter on one view holder attached under an activity's content view. It checks that
 * a queued poster load is dropped when the holder is unbound or rebound, and that focus works on
 * an item without images.
 */
package com.telrerex.brood.home.commodity;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.telrerex.brood.TestServer;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.api.ImageGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ItemPresenterTest {

    private final ItemPresenter presenter = new ItemPresenter();
    private ItemPresenter.ItemViewHolder holder;

    @Before
    public void createHolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        holder = (ItemPresenter.ItemViewHolder) presenter.onCreateViewHolder(parent);
        // attached, so that what the view posts runs when the looper idles
        parent.addView(holder.view);
    }

    /**
     * With poster null, the item keeps its images map but has no poster entry in it.
     */
    private static DisplayItem item(String poster) {
        DisplayItem item = new DisplayItem();
        item.title = "Item";
        if (poster != null) {
            ImageGroup.Image image = new ImageGroup.Image();
            image.url = poster;
            item.images.put("poster", image);
        }
        return item;
    }

    /** Glide keeps its request in the view's tag, so a null tag means nothing was loaded. */
    @Test
    public void aPosterStillQueuedWhenTheViewIsUnboundOrReboundIsNotLoaded() throws Exception {
        // The URL points at the local server, so the image would load if the request were ever
        // issued.
        String old = TestServer.get().baseUrl() + "images/red.png";
        presenter.onBindViewHolder(holder, item(old));
        // The holder is unbound before the looper runs what the bind posted, so idling afterwards
        // must find that no request was started.
        presenter.onUnbindViewHolder(holder);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(holder.image.getTag());

        presenter.onBindViewHolder(holder, item(old));
        // Rebinding with an item that has no poster must likewise drop the load queued by the
        // previous bind.
        presenter.onBindViewHolder(holder, item(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(holder.image.getTag());
    }

    @Test
    public void aMovieItemWithoutImagesTakesFocus() {
        DisplayItem movie = item(null);
        movie.ui_type.style = "movie";
        // With images null and the movie style, the test passes as long as the focus listener does
        // not throw. It makes no assertion.
        movie.images = null;
        presenter.onBindViewHolder(holder, movie);
        holder.view.getOnFocusChangeListener().onFocusChange(holder.view, true);
    }
}
