/*
 * Drives MainActivity end to end against AppTestBase's local feed. In the test folder, Love One
 * has a PNG thumbnail and Love Two has none. The tests check that both RecyclerViews show the
 * titles in feed order, that only entries with an image get a thumbnail, that taps open
 * VideoloadActivity with the video URL and plain title, and that an unreachable feed leaves both
 * adapters empty and shows a toast.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /**
     * Each call consumes one recorded startActivity Intent, so calling it twice checks two
     * separate taps in order.
     */
    static void assertOpens(Activity activity, String url, String title) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoloadActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("videourl"));
        assertEquals(title, intent.getStringExtra("videoSongName"));
    }

    @Test
    public void launcherFillsGridAndListFromTheFeed() throws Exception {
        Activity activity = launch();
        List<String> titles = Arrays.asList("Love One", "Love Two");
        assertEquals(titles, texts(activity, R.id.grid, R.id.title));
        assertEquals(titles, texts(activity, R.id.list, R.id.txt_description));
    }

    static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void gridLoadsThumbnailsOnlyWhereGivenAndTapsOpenTheItem() throws Exception {
        // Dropping any cached copy of the thumbnail makes the first frame show the placeholder
        // rather than a bitmap from an earlier load.
        Picasso.with(RuntimeEnvironment.getApplication()).invalidate(base + "Love%20One.png");
        Activity activity = launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.grid);
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(0xff9e9e9e, pixel(thumbnail)); // loadingbar
        // Picasso fetches off the main thread and posts the bitmap back to the main looper, so
        // each round both advances the looper and sleeps, for up to 100 rounds.
        for (int i = 0; i < 100 && pixel(thumbnail) != 0xff1e5ac8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(0xff1e5ac8, pixel(thumbnail)); // Love One.png
        // Love Two's feed entry has no image key, so its thumbnail view stays without a drawable.
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail)).getDrawable());
        thumbnail.performClick();
        assertOpens(activity, base + "Love%20One.mp4", "Love One");
        // performClick calls only this view's own listener, so the title itself must react to
        // taps, just as the thumbnail does.
        grid.getChildAt(1).findViewById(R.id.title).performClick();
        assertOpens(activity, base + "Love%20Two.mp4", "Love Two");
    }

    @Test
    public void listRowUsesTheAssetFontAndTapSendsPathAndTitle() throws Exception {
        Activity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        TextView title = (TextView) list.getChildAt(1).findViewById(R.id.txt_description);
        // Robolectric's typeface shadow records the asset file name as the family name, which is
        // how the font loaded from assets is recognised.
        assertEquals("Monotype Corsiva.ttf",
                shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        list.getChildAt(1).performClick();
        assertOpens(activity, base + "Love%20Two.mp4", "Love Two");
    }

    @Test
    public void unreachableFeedShowsAToastAndNoRows() throws Exception {
        // Stopping the server before launch makes the connection fail, so Volley calls the error
        // listener instead of delivering a feed.
        server.stop(0);
        Activity activity = launch();
        assertEquals("Could not load the videos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.grid)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void volleySingletonTagsAndDeliversRequests() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VolleySingleton volley = VolleySingleton.getInstance(app);
        assertSame(volley, VolleySingleton.getInstance(app));
        String[] feed = new String[1];
        // The one-element array lets the lambda store the response. A null error listener is
        // accepted because this request is expected to succeed.
        StringRequest request = new StringRequest(base + "videos.json", response -> feed[0] = response, null);
        volley.addToRequestQueue(request, "feed");
        assertEquals("feed", request.getTag());
        idleUntil(() -> feed[0] != null);
        assertTrue(feed[0].contains("\"name\":\"Love Two\""));
    }
}
