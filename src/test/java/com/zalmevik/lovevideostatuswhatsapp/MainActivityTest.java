package com.zalmevik.lovevideostatuswhatsapp;

import static org.junit.Assert.assertEquals;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    HttpServer server;

    @Before
    public void serve() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int port = Uri.parse(app.getString(R.string.video_list_url)).getPort();
        server = FeedServer.start(new File("src/test/resources/videos"), port);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Starts the launcher as a user's launcher does, and waits until the feed has arrived. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    static List<String> texts(Activity activity, int recycler, int text) {
        RecyclerView view = (RecyclerView) activity.findViewById(recycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            texts.add(((TextView) view.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void launcherFillsGridAndListFromTheFeed() throws Exception {
        Activity activity = launch();
        List<String> titles = Arrays.asList("Love One", "Love Two");
        assertEquals(titles, texts(activity, R.id.grid, R.id.title));
        assertEquals(titles, texts(activity, R.id.list, R.id.txt_description));
    }
}
