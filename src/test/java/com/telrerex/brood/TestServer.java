package com.telrerex.brood;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import selection.SelectionServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in selection server on 127.0.0.1, started once for the tests of one Robolectric
 * sandbox, with the app pointed at it through brood.api.base before its Retrofit service is made.
 */
public final class TestServer {
    public static final File DATA = new File("stubs/server/data");
    private static SelectionServer server;
    private static int port;

    public static synchronized SelectionServer get() throws IOException {
        if (port == 0) {
            server = SelectionServer.start(DATA, 0);
            port = server.port();
            System.setProperty("brood.api.base", server.baseUrl());
        }
        return server;
    }

    /** Serves another data folder (null: none, so requests fail) on the same port. */
    public static synchronized void restart(File data) throws IOException {
        get();
        if (server != null) server.stop();
        server = data == null ? null : SelectionServer.start(data, port);
    }

    /** Runs the main looper until the network replies and image loads have been handled. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
