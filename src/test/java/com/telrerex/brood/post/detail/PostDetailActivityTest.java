/*
 * Shows a post handed in as an extra and checks its QR panel in two ways. First, the QR bitmap
 * must equal, pixel by pixel, a ZXing encoding of the post's buy URL. Second, closing the panel
 * must report a qr analytics event whose name and qrTime follow how long the code was shown.
 * Because the activity's package is instrumented, Robolectric's idleFor advances the time the
 * activity measures, so waits of 20 or 21 seconds take no real time. closeAfter runs one round of
 * open, optional reveal, wait and close, and returns the newest qr event as "name seconds".
 */
package com.telrerex.brood.post.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.telrerex.brood.Application;
import com.telrerex.brood.R;
import com.telrerex.brood.restful.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.EnumMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Instrumenting this package puts the activity's System.currentTimeMillis on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", instrumentedPackages = "com.telrerex.brood.post.detail")
public class PostDetailActivityTest {

    /**
     * The same URL goes into the post extra and into the reference encoding, so any mismatch shows
     * up as differing pixels.
     */
    private static final String BUY_URL = "https://item.jd.example/item?id=p1";
    private PostDetailActivity activity;

    @Before
    public void showPost() {
        Post post = new Post();
        post.setId("p1");
        post.setBuyUrl(BUY_URL);
        Intent intent = new Intent(Application.getContext(), PostDetailActivity.class).putExtra("post", post);
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test reads them.
        activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
    }

    @Test
    public void qrCodeShowsTheBuyUrlMatrixAsDarkAndLightPixels() throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_Code)).getDrawable()).getBitmap();
        // These hints must match the encoding the activity uses; a different margin or character
        // set changes the modules and fails the pixel loop.
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(BUY_URL, BarcodeFormat.QR_CODE, 298, 298, hints);

        assertEquals(298, qr.getWidth());
        assertEquals(298, qr.getHeight());
        for (int y = 0; y < 298; y++) {
            for (int x = 0; x < 298; x++) {
                // The "x,y" message names the first pixel that differs; set modules must be pure
                // black and unset ones pure white.
                assertEquals(x + "," + y, matrix.get(x, y) ? Color.BLACK : Color.WHITE, qr.getPixel(x, y));
            }
        }
    }

    /** The drawer moves only as it is drawn, so draw frames until it settles. */
    private void key(int action, int code) {
        activity.dispatchKeyEvent(new KeyEvent(action, code));
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms advance the main looper 640 ms for each key.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private String closeAfter(boolean reveal, int seconds) {
        // A round starts with only the up half of DPAD_CENTER and ends with only the down half of
        // DPAD_LEFT, and the key helper draws frames after each.
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        if (reveal) activity.findViewById(R.id.confirm_btn).performClick();
        // Because the clock is instrumented, this wait is the time the activity measures between
        // the reveal click and the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsSdk")) {
            // The last match wins, so events left in the log by earlier rounds are ignored.
            if (item.msg.startsWith("track type=STATIS name=qr")) last = item.msg;
        }
        assertTrue("no qr event", last != null);
        // A line such as "... name=qrStayed ... qrTime=21,..." becomes "qrStayed 21"; qrTime must
        // be followed by a comma to match.
        return last.replaceAll("^.* name=(\\w+) .*qrTime=(\\d+),.*$", "$1 $2");
    }

    @Test
    public void closingTheQrPanelTracksHowLongTheCodeWasShown() {
        // The rounds run in order on one activity. Showing the code for 20 s gives qrNotStay and
        // 21 s gives qrStayed, so the limit lies between them. Closing without the reveal click
        // gives qrUnshown with 0, however long the wait.
        assertEquals("qrNotStay 20", closeAfter(true, 20));
        assertEquals("qrUnshown 0", closeAfter(false, 30));
        assertEquals("qrStayed 21", closeAfter(true, 21));
    }
}
