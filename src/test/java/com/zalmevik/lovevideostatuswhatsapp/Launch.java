/*
 * Reuses AppTestBase's launch and texts helpers as static calls, without its @Before server, so
 * the feed comes from the -Dvideos folder instead of the test resources. After the feed arrives,
 * it advances the main looper in 40 steps of 50 ms, about two seconds of posted work, so
 * thumbnails can land before the text dump and the screenshot.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: runs the app as a user would, in Robolectric, its host here. It serves the folder
 * named by -Dvideos with the feed stand-in, starts the launcher, prints what the grid and the list
 * show and writes a screenshot to target/launch.png.
 * Run: mvn -B test -Dtest=Launch -Dvideos=folder
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void run() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.video_list_url);
        // Without -Dvideos, getProperty returns null and new File throws NullPointerException
        // before anything is served. The server is never stopped here, so it runs until the JVM
        // exits.
        FeedServer.start(new File(System.getProperty("videos")).getAbsoluteFile(), Uri.parse(url).getPort());
        Activity activity = AppTestBase.launch();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        System.out.println("Grid: " + AppTestBase.texts(activity, R.id.grid, R.id.title));
        System.out.println("List: " + AppTestBase.texts(activity, R.id.list, R.id.txt_description));
        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes the decor view draw real pixels into this bitmap, which is
        // sized to the laid-out window. PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }
}
