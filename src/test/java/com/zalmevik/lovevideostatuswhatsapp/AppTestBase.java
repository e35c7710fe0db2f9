/*
 * Gives each Robolectric test a local HTTP feed on the same port as video_list_url, so the app's
 * own request reaches it unchanged, and stops it after the test. launch() starts the activity the
 * manifest marks as launcher and polls the main looper until rows or an error toast appear.
 * texts() then reads what the rows display.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Serves src/test/resources/videos with the feed stand-in on the port of video_list_url. */
public abstract class AppTestBase {
    HttpServer server;
    String base;

    @Before
    public void serve() throws Exception {
        Uri feed = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.video_list_url));
        // If that port is already taken, creating the server throws and the test fails in setup.
        server = FeedServer.start(new File("src/test/resources/videos"), feed.getPort());
        base = "http://localhost:" + feed.getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls up to 100 rounds of about 50 ms, running queued main-looper work each round because
     * network and image callbacks are delivered there. It returns silently on timeout and leaves
     * the failure to the caller's asserts.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts the launcher as a user's launcher does, and waits until the feed has arrived. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launcher through the package manager exercises the manifest's launcher
        // entry rather than naming MainActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        return activity;
    }

    static List<String> texts(Activity activity, int recycler, int text) {
        RecyclerView view = (RecyclerView) activity.findViewById(recycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Only attached children are read, so rows scrolled off screen are missing from the
            // result.
            texts.add(((TextView) view.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }
}
