package com.welrovel.pop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The stand-in server shared by all tests, and the wait for main-looper results. */
public class TestServer {
    private static StandInServer server;

    /** Starts the server once and points the app at it (the pop.server setting). */
    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = new StandInServer();
                System.setProperty("pop.server", server.start(0));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
