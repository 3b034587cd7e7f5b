/*
 * Shared by the tests and the start command: the course server stand-in on a free loopback port,
 * pointed at through the red.server.url setting, the Tencent video lookup stand-in as the JVM's
 * http and https proxy (loopback addresses stay direct), and a main-looper pump that waits for the
 * app's worker threads.
 */
package com.aldevia.chuzhongshuxuejiaocheng;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldevia.redsdk.server.CourseServer;
import com.aldevia.redsdk.server.VideoLookupProxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class TestSupport {
    private static CourseServer sServer;
    private static VideoLookupProxy sVideoLookup;

    private TestSupport() {
    }

    /** Starts a fresh server (state from its data file only) and points RedApi at it, and the video lookup. */
    public static synchronized void startServer() {
        stopServer();
        sServer = CourseServer.start(0);
        System.setProperty("red.server.url", "http://127.0.0.1:" + sServer.getPort() + "/");
        sVideoLookup = VideoLookupProxy.start(0, System.getProperty("red.server.url") + "media/");
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(sVideoLookup.getPort()));
        }
    }

    /** Stops the server; commands then find no one listening on that port. */
    public static synchronized void stopServer() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
            sVideoLookup.stop();
        }
    }

    /**
     * Logs in the way a user does: the app's login sheet on the current activity, then its QQ row,
     * until the listener hears of the course server's login.
     */
    public static void loginWithQq() {
        boolean[] done = {false};
        ((MyApplication) RuntimeEnvironment.getApplication()).showLoginDlg(() -> done[0] = true);
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_login_with_qq).performClick();
        idleUntil(() -> done[0]);
    }

    /**
     * Runs the main looper, its clock moving on 20 ms a step so that frames (layout, pre-draw) run
     * too, until the condition holds; fails after ten seconds of real time.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
