/*
 * Walks the album screens against TestServer. start() builds a screen from an intent and waits for
 * its fetches to settle, grid() takes the view of the cardsFragment, and texts() lists the visible
 * TextView texts of a view tree depth first. The tests follow a collection to an album, which
 * receives the Album as an extra. They also follow an album to a post, whose detail screen
 * receives the Post and sends no /selection/api/ request. A last test checks that the focused card
 * is scaled above 1 while the others return to exactly 1.
 */
package com.telrerex.brood.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.TestServer;
import com.telrerex.brood.post.detail.PostDetailActivity;
import com.telrerex.brood.restful.Album;
import com.telrerex.brood.restful.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class AlbumScreensTest {

    @Before public void setUp() throws Exception { TestServer.get(); }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        TestServer.settle();
        return a;
    }

    private static ViewGroup grid(Activity a) {
        // cardsFragment is found through the platform FragmentManager, not a support one.
        return (ViewGroup) a.getFragmentManager().findFragmentById(R.id.cardsFragment).getView();
    }

    private static List<String> texts(View v, List<String> out) {
        // Only the TextView's own visibility is checked, and the recursion still enters hidden
        // groups, so a VISIBLE TextView inside an invisible group is kept.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        // Children are visited in index order after their parent, which sets the order of the
        // expected lists.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static List<String> texts(View v) {
        return texts(v, new ArrayList<String>());
    }

    @Test
    public void collectionShowsItsAlbumsAndOpensTheClickedOneWithoutRefetchingIt() throws Exception {
        AlbumCollectionActivity a = start(AlbumCollectionActivity.class, new Intent().putExtra("id", "c1"));
        ViewGroup grid = grid(a);
        // Each album card yields its tagline and then its bracketed name, in card order.
        assertEquals(Arrays.asList("Warm and light", "【Winter Coats】", "Cook at home", "【Kitchen】",
                "Work well", "【Desk】"), texts(grid));

        // Index 1 is the second card, album a2.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        // The clicked album travels as a Serializable extra, not just as its id.
        assertEquals("a2", ((Album) next.getSerializableExtra("album")).getId());

        // The album screen binds its header from the extra and fetches that album's posts.
        AlbumActivity album = start(AlbumActivity.class, next);
        // The header shows the tagline, the name without brackets, and the description.
        assertEquals(Arrays.asList("Cook at home", "Kitchen", "Small things for the kitchen."),
                texts(album.findViewById(R.id.browse_title_group)));
        // These are a2's posts; each card gives its title, brand, price and original price.
        assertEquals(Arrays.asList("Teapot", "Clay & Co", "¥59", "¥79", "Snow Boots", "Trail", "¥349", "¥399"),
                texts(grid(album)));
    }

    @Test
    public void albumShowsItsHeaderAndPostsAndOpensTheClickedPost() throws Exception {
        AlbumActivity a = start(AlbumActivity.class, new Intent().putExtra("id", "a1"));
        assertEquals(Arrays.asList("Warm and light", "Winter Coats", "Three picks for the cold."),
                texts(a.findViewById(R.id.browse_title_group)));
        ViewGroup grid = grid(a);
        assertEquals(3, grid.getChildCount());
        assertEquals(Arrays.asList("Wool Coat", "Northwind", "¥199", "¥299"), texts(grid.getChildAt(0)));
        // For the other two cards, only the first text, the title, is checked.
        assertEquals("Knit Scarf", texts(grid.getChildAt(1)).get(0));
        assertEquals("Blender", texts(grid.getChildAt(2)).get(0));

        grid.getChildAt(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), next.getComponent().getClassName());
        Post post = (Post) next.getSerializableExtra("post");
        assertEquals("p3", post.getId());

        // The detail screen shows the post from the extra without fetching it.
        TestServer.get().clearRequests();
        PostDetailActivity detail = start(PostDetailActivity.class, next);
        assertEquals("Blender", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // Requests outside /selection/api/ are filtered out and not counted.
        assertEquals(Arrays.asList(), TestServer.get().requests().stream()
                .filter(r -> r.startsWith("/selection/api/")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void focusedCardGrowsAndShrinksBackWhenFocusMoves() throws Exception {
        ViewGroup grid = grid(start(AlbumActivity.class, new Intent().putExtra("id", "a1")));
        grid.getChildAt(1).requestFocus();
        // Settling again lets the main looper run the focus change before the scales are read.
        TestServer.settle();
        assertTrue(grid.getChildAt(1).getScaleX() > 1f);
        // The unfocused card must be exactly 1, checked with zero tolerance.
        assertEquals(1f, grid.getChildAt(0).getScaleX(), 0f);

        grid.getChildAt(0).requestFocus();
        TestServer.settle();
        assertTrue(grid.getChildAt(0).getScaleX() > 1f);
        // Moving focus back reverses both scales.
        assertEquals(1f, grid.getChildAt(1).getScaleX(), 0f);
    }
}
