/*
 * Robolectric tests of the home screen, fed by the local selection server. start builds
 * HomeActivity and lets TestServer.settle run the looper until the replies are handled. rows and
 * row reach the MoreRowsFragment grid, texts and items walk a row's view tree to read what was
 * bound, and tracked filters analytics log lines. A test that changes the served data must do so
 * before start, because the activity requests the home data while it is being created.
 */
package com.telrerex.brood.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.TestServer;
import com.telrerex.brood.home.rows.MoreRowsFragment;
import com.telrerex.brood.post.detail.PostDetailActivity;
import com.telrerex.brood.ui.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class HomeActivityTest {
    /**
     * Each test gets a fresh folder. serveHome creates a folder named data inside it, so it can
     * run only once per test, because newFolder throws when that name already exists.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Starts the server once and sets brood.api.base before any activity is built, so the app's
     * requests reach this server.
     */
    @Before public void setUp() throws Exception { TestServer.get(); }

    /**
     * Puts the sample data back on the same port after each test, so a restart(null) or serveHome
     * in one test does not carry over into the next.
     */
    @After public void restoreServer() throws Exception { TestServer.restart(TestServer.DATA); }

    private static HomeActivity start() throws InterruptedException {
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        TestServer.settle();
        return a;
    }

    private static VerticalGridView rows(HomeActivity a) {
        return ((MoreRowsFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_fragment)).getGridView();
    }

    /** Row i of the rows grid, scrolled into view. */
    private static View row(VerticalGridView grid, int i) {
        // The grid binds only rows near its visible window, so the method scrolls first and idles
        // the looper to lay the row out. Without that, findViewHolderForAdapterPosition returns
        // null.
        grid.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The shown header (if any), then each bound item's title, in view order. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A header dock counts only while it is visible, and its text is read from its first
        // child.
        if (v.getId() == R.id.row_container_header_dock) {
            if (v.getVisibility() == View.VISIBLE) out.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
        } else if (v.getTag(R.id.view_item) != null) {
            TextView title = v.findViewById(R.id.di_title);
            // An item's title comes from the text_view_title tag of di_title when that view
            // exists, and otherwise from the text of primary_text. Recursion stops at an item, so
            // the views inside it are not walked again.
            out.add(title != null ? String.valueOf(title.getTag(R.id.text_view_title))
                    : ((TextView) v.findViewById(R.id.primary_text)).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The bound item views under v, in view order. */
    private static List<View> items(View v) {
        List<View> out = new ArrayList<>();
        if (v.getTag(R.id.view_item) != null) out.add(v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(items(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The analytics stand-in's log lines that start with prefix. */
    private static List<String> tracked(String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AnalyticsSdk")) if (log.msg.startsWith(prefix)) out.add(log.msg);
        return out;
    }

    /** Serves the sample data with home.json replaced. */
    private void serveHome(String homeJson) throws Exception {
        File data = tmp.newFolder("data");
        // Only home.json changes. The other files are copied so that the app's other requests
        // still succeed.
        for (String name : new String[] {"collections.json", "albums.json", "posts.json"}) {
            Files.copy(new File(TestServer.DATA, name).toPath(), new File(data, name).toPath());
        }
        Files.write(new File(data, "home.json").toPath(), homeJson.getBytes(StandardCharsets.UTF_8));
        TestServer.restart(data);
    }

    private static void assertErrorShown(HomeActivity a) {
        TextView error = a.findViewById(R.id.errorText);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(a.getString(R.string.error_reminder), error.getText().toString());
        // The error state means the text shows error_reminder while both the rows fragment and the
        // loading view are gone.
        assertEquals(View.GONE, a.findViewById(R.id.main_fragment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void showsOneRowPerBlockWithTheUnitaryGridSplit() throws Exception {
        HomeActivity a = start();
        VerticalGridView grid = rows(a);

        // There are four rows. Row 2 has no header, because a row cut from a split unitary grid
        // keeps no title.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Featured", "Winter Picks", "Winter Coats", "Kitchen", "Wool Coat", "Blender"),
                texts(row(grid, 0)));
        assertEquals(Arrays.asList("Browse", "Winter Coats", "Kitchen", "Desk", "Scarf"), texts(row(grid, 1)));
        assertEquals(Arrays.asList("Teapot", "Boots"), texts(row(grid, 2)));
        assertEquals(Arrays.asList("Shop", "Wool Coat", "Boots", "Blender", "Scarf", "Teapot"), texts(row(grid, 3)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_fragment).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.errorText).getVisibility());
        assertEquals("Ver:31", ((TextView) a.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void failedRequestShowsTheErrorText() throws Exception {
        // With no data folder nothing serves the port, so the home request fails.
        TestServer.restart(null);
        assertErrorShown(start());
    }

    @Test
    public void emptyReplyShowsTheErrorText() throws Exception {
        // A valid but empty JSON list must show the same error as a failed request.
        serveHome("[]");
        assertErrorShown(start());
    }

    @Test
    public void clickingAnItemTracksItAndStartsItsIntent() throws Exception {
        HomeActivity a = start();
        VerticalGridView grid = rows(a);

        // A cell of a pos grid (GridBlockPresenter), then an item of a unitary row (BlockRowPresenter).
        items(row(grid, 0)).get(1).performClick();
        // Indexes count only bound item views, never the header. Each assertClick checks for one
        // tracked click with that item id, and checks the started intent's activity and id extra.
        assertClick(a, "h2", AlbumActivity.class.getName(), "a1");
        items(row(grid, 1)).get(3).performClick();
        assertClick(a, "h9", PostDetailActivity.class.getName(), "p2");
    }

    @Test
    public void clickingAnItemOfAnAppThatIsNotInstalledIsTrackedAndStartsNothing() throws Exception {
        serveHome("[{\"title\": \"Apps\", \"ui_type\": {\"name\": \"block_grid\", \"columns\": 4, \"ratio\": 1.78,"
                + " \"unitary\": true}, \"items\": [{\"id\": \"x1\", \"title\": \"Other\", \"ui_type\": {\"name\":"
                + " \"display_item\"}, \"target\": {\"params\": {\"android_intent\":"
                + " \"intent:#Intent;component=com.example.absent/.Main;end\"}}}]}]");
        HomeActivity a = start();
        // With checks on, Robolectric throws ActivityNotFoundException for an intent that resolves
        // to no activity instead of recording it. The test passes only if the click survives that
        // and is still tracked once.
        shadowOf(a.getApplication()).checkActivities(true);

        items(row(rows(a), 0)).get(0).performClick();
        assertEquals(1, tracked("track type=CLICK name=home_item ").size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void focusingAnItemZoomsItAndLeavesItsNeighbourAtScaleOne() throws Exception {
        List<View> featured = items(row(rows(start()), 0));
        featured.get(1).requestFocus();
        // Settling advances the clock in 100 ms steps, so the focus zoom can run before the scales
        // are read.
        TestServer.settle();
        // Only a lower bound is checked, and the failure message shows the actual scale.
        assertTrue(String.valueOf(featured.get(1).getScaleX()), featured.get(1).getScaleX() > 1.05f);
        assertEquals(1f, featured.get(2).getScaleX(), 0f);
    }

    private static void assertClick(HomeActivity a, String itemId, String activity, String id) {
        List<String> clicks = tracked("track type=CLICK name=home_item ");
        assertEquals(1, clicks.size());
        // The id is matched between ", id=" and a comma, so h2 does not also match a longer id
        // such as h20.
        assertTrue(clicks.get(0), clicks.get(0).contains(", id=" + itemId + ","));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(activity, next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // Clearing the log lets the next assertClick count only its own click.
        ShadowLog.clear();
    }
}
