package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrerex.brood.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import selection.SelectionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * HOST STAND-IN: Robolectric plays the TV that runs the app. This starts the stand-in selection
 * server on 127.0.0.1 with the sample data, points the app at it (brood.api.base), starts the
 * Application and then HomeActivity, or the screen that the intent URI in -Dbrood.intent names,
 * lets the network and the main looper settle while it draws the window's frames, presses the keys
 * in -Dbrood.keys, prints the visible texts and writes target/screen.png. Run it as the README
 * shows; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        SelectionServer server = SelectionServer.start(new File("stubs/server/data"), 0);
        System.setProperty("brood.api.base", server.baseUrl());
        String uri = System.getProperty("brood.intent", "");
        Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN) : Intent.parseUri(uri, 0);
        Class<? extends Activity> screen = intent.getComponent() == null ? HomeActivity.class
                : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
        View root = activity.getWindow().getDecorView();
        settle(root);
        // The remote: -Dbrood.keys=DPAD_RIGHT,ENTER,... presses those keys in turn.
        for (String key : System.getProperty("brood.keys", "").split(",")) {
            if (key.isEmpty()) continue;
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            System.out.println("== key " + key + " ==");
            // Through the window's input queue, as the TV delivers them, so focus moves too.
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            settle(root);
        }
        System.out.println("== " + screen.getSimpleName() + " ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the image fade-ins; the second shows them done.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/screen.png ==");
        server.stop();
    }

    /** Lets the network and the main looper settle, drawing the window's frames as the TV's display does. */
    private static void settle(View root) throws InterruptedException {
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.draw(frame);
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
