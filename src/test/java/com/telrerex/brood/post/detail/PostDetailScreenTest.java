/*
 * Drives the post detail screen as a TV would. Each test starts the screen with only a post id, so
 * it has to fetch the post from TestServer, and TestServer.settle() waits for that before any
 * check. The checks cover the loaded layout, the logo shown in place of a missing price, and the
 * error text when the fetch fails. They also cover D-pad navigation: a right press past the last
 * pager page opens a side drawer, a further right reveals the QR code, and left or back close the
 * drawer. press() sends both key halves and draws frames so the drawer finishes sliding, and
 * drawerEvents() lists the tracked drawer and QR events in order.
 */
package com.telrerex.brood.post.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telrerex.brood.R;
import com.telrerex.brood.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class PostDetailScreenTest {
    /**
     * Only postSideOpen, confirmBtn and names starting with qr are kept; from a line like "track
     * type=STATIS name=qrUnshown params=..." group 1 is "qrUnshown".
     */
    private static final Pattern TRACK = Pattern.compile("track type=\\w+ name=(postSideOpen|confirmBtn|qr\\w+) .*");

    @Before public void setUp() throws Exception { TestServer.get(); }

    /**
     * Restarting with DATA after every test undoes the restart(null) in
     * failedFetchShowsTheErrorText, so no test depends on run order.
     */
    @After public void restoreServer() throws Exception { TestServer.restart(TestServer.DATA); }

    private static PostDetailActivity start(String id) throws InterruptedException {
        // An "id" extra, unlike a "post" extra, leaves the activity to load the post itself.
        PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        TestServer.settle();
        return a;
    }

    private static String text(PostDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses a key (down and up), then lets the screen draw frames so the drawer can settle. */
    private static void press(PostDetailActivity a, int keyCode) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        View root = a.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Sixty frames of 16 ms advance the looper 960 ms, redrawing into the same bitmap each
        // time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    /** Names of the drawer and QR events that reached the analytics stand-in, oldest first. */
    private static List<String> drawerEvents() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            Matcher m = TRACK.matcher(log.msg);
            if (m.matches()) names.add(m.group(1));
        }
        return names;
    }

    @Test
    public void showsOnePagePerTemplateGroupWithTitleAndPrices() throws Exception {
        PostDetailActivity a = start("p1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_content).getVisibility());
        // p1 yields three pager pages, one per template group, and the right presses in the drawer
        // test walk through indices 0 to 2.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Wool Coat", text(a, R.id.title));
        assertEquals("¥199", text(a, R.id.prise));
        assertEquals("¥299", text(a, R.id.prise_orig));
        // When a price is shown, the logo is kept INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void postWithoutPriceShowsTheLogo() throws Exception {
        PostDetailActivity a = start("p6");
        // p6 has no price, so the price zone is hidden and the logo takes its place.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.prise_zone).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void failedFetchShowsTheErrorText() throws Exception {
        // Restarting the server with null data makes the fetch fail.
        TestServer.restart(null);
        PostDetailActivity a = start("p1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorText).getVisibility());
        assertEquals(a.getString(R.string.error_reminder), text(a, R.id.errorText));
        assertEquals(View.GONE, a.findViewById(R.id.detail_content).getVisibility());
        // Both the content and the loading view end up GONE, leaving only the error text.
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void rightOnTheLastPageOpensTheDrawerThenConfirmsLeftAndBackCloseIt() throws Exception {
        PostDetailActivity a = start("p1");
        ViewPager pager = a.findViewById(R.id.pager);
        DrawerLayout drawer = a.findViewById(R.id.rootView);
        View qr = a.findViewById(R.id.qrCode_content);

        // On a TV the window gives focus to the first focusable view (the pager) when a key finds
        // none; Robolectric passes keys to the views only, so this does it up front.
        a.getWindow().getDecorView().restoreDefaultFocus();
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Two right presses from page 0 land on index 2, the last page, and the drawer stays shut.
        assertEquals(2, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));

        // A right press on the last page opens the drawer instead of paging, and the QR stays
        // hidden until the next right press.
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals(View.GONE, qr.getVisibility());
        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(View.VISIBLE, qr.getVisibility());

        Thread.sleep(1100); // the QR code stays shown for a whole second (timed on the wall clock)
        press(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals(View.GONE, qr.getVisibility());
        // The left press closed the drawer only; the pager did not move back a page.
        assertEquals(2, pager.getCurrentItem());

        press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        press(a, KeyEvent.KEYCODE_BACK);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        // Back closes an open drawer without finishing the activity.
        assertFalse(a.isFinishing());

        // The first opening was confirmed and showed the QR for about 1.1 s, which is reported as
        // qrNotStay. The second was closed by back without confirming, which gives qrUnshown.
        assertEquals(Arrays.asList("postSideOpen", "confirmBtn", "qrNotStay", "postSideOpen", "qrUnshown"),
                drawerEvents());
    }
}
