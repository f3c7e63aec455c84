/*
 * Starts a local HTTP server on a free loopback port before each test and sends the JVM's
 * plain-HTTP traffic to it through the proxy properties. It also gives subclasses helpers that
 * type into views, click them and run the app's AsyncTasks by hand. Background work goes to a
 * paused executor, so no request runs until runWorkers drains it. Cleanup closes the server and
 * clears both proxy properties, so no proxy stays set after a test.
 */
package com.cytevik.myapplication;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import backend.Backend;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

// Runs the app's workers against the backend stand-in, reached through the JVM's proxy settings
public abstract class BackendTest {
    Backend backend;
    PausedExecutorService workers = new PausedExecutorService();

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick any free port, and port() then reports the one bound, so
        // parallel or repeated runs don't clash.
        backend = new Backend(0);
        // run() loops on accept until the socket is closed, so it needs its own thread; close() in
        // stopBackend ends that loop.
        new Thread(backend).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(backend.port()));
        // AsyncTask background steps now wait in workers until runAll, so a test decides when
        // requests happen and can check that none was queued.
        ShadowPausedAsyncTask.overrideExecutor(workers);
    }

    @After
    public void stopBackend() throws Exception {
        backend.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    // background steps, then post steps, until no worker is left
    void runWorkers() {
        // A post step may start another task, such as sign-up followed by mail, so this repeats
        // until the queue is empty.
        do {
            workers.runAll();
            shadowOf(getMainLooper()).idle();
        } while (workers.hasQueuedTasks());
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, so dialogs and started activities
        // exist before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }
}
