/*
 * Exercises VideoloadActivity through the Intent extras the launcher sends, against files served
 * by AppTestBase. download() taps the download button, then waits for the outcome toast; it checks
 * that the progress bar shows during the download and hides afterwards. Sharing is tested with a
 * scanner shadow that calls back at once with a fixed media Uri, so the chooser's stream can be
 * compared exactly.
 */
package com.zalmevik.lovevideostatuswhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoloadActivityTest extends AppTestBase {

    /** Calls back as the platform's scanner does, with a media Uri for the scanned path. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        /**
         * Holds the first path of the last scan request. It is static so it outlives the activity
         * and can be read after the chooser opens.
         */
        static String scannedPath;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            scannedPath = paths[0];
            // The callback is invoked synchronously inside scanFile, and this fixed Uri is what
            // the share test expects in EXTRA_STREAM.
            callback.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/7"));
        }
    }

    /** Opens VideoloadActivity with the extras a tap on a grid cell or list row sends. */
    static ActivityController<VideoloadActivity> open(String url, String title) {
        Intent intent = new Intent().putExtra("videourl", url).putExtra("videoSongName", title);
        // setup() runs create, start and resume and makes the window visible. By the time it
        // returns, the video URI is set and the permission has been requested.
        return Robolectric.buildActivity(VideoloadActivity.class, intent).setup();
    }

    static File saved(String fileName) {
        // Mirrors where the tests expect the activity to save files; if the activity's folder
        // changes, this must change with it.
        return new File(Environment.getExternalStorageDirectory(), "lovevideostatus/" + fileName);
    }

    static VideoloadActivity download(String url, String title, String outcome) throws Exception {
        VideoloadActivity activity = open(url, title).get();
        activity.downloadButton.performClick();
        // Checked right after the click, before any idling, so the click handler must show the bar
        // and the first toast synchronously.
        assertEquals(View.VISIBLE, activity.downloadProgressBar.getVisibility());
        assertEquals("Your Video is Downloading", ShadowToast.getTextOfLatestToast());
        // The download completes asynchronously, so the looper runs until the outcome toast
        // replaces the first one; on timeout, the next assert reports whichever toast came last.
        idleUntil(() -> outcome.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(outcome, ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.downloadProgressBar.getVisibility());
        return activity;
    }

    @Test
    public void playsTheUrlOncePrepared() {
        ActivityController<VideoloadActivity> controller = open(base + "Love%20One.mp4", "Love One");
        VideoloadActivity activity = controller.get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(base + "Love%20One.mp4", video.getVideoURIString());
        assertEquals(View.VISIBLE, activity.videoProgressBar.getVisibility());

        // ShadowVideoView plays no media, so the test fires the prepared callback by hand with a
        // null player.
        video.getOnPreparedListener().onPrepared(null);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.INVISIBLE, activity.videoProgressBar.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void asksForStoragePermissionOnOpening() {
        ShadowActivity.PermissionsRequest request =
                shadowOf(open(base + "Love%20One.mp4", "Love One").get()).getLastRequestedPermission();
        // Robolectric only records the request and shows no dialog, so no grant or denial reaches
        // the activity here.
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                request.requestedPermissions);
    }

    @Test
    public void downloadSavesTheServedBytesUnderTheTitleWithSlashesMadeUnderscores() throws Exception {
        // The served Love One.mp4 holds the text "one". The slash in the title becomes an
        // underscore, giving Love_One.mp4, rather than naming a subfolder.
        download(base + "Love%20One.mp4", "Love/One", "Your Video is Downloaded");
        assertEquals("one", new String(Files.readAllBytes(saved("Love_One.mp4").toPath())));
    }

    @Test
    @Config(shadows = CallingBackScanner.class)
    public void downloadOrShareOfAMissingFileWritesNothingSaysSoAndSharesNothing() throws Exception {
        VideoloadActivity activity =
                download(base + "missing.mp4", "Missing", "Your Video could not be Downloaded");
        // A 404 must leave no partial file behind and must not close the screen.
        assertFalse(saved("Missing.mp4").exists());
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        shadowOf(activity).clearNextStartedActivities();
        // Sharing downloads first, so the same failure toast is expected, and no chooser may
        // start.
        activity.btnShareClick(null);
        idleUntil(() -> "Your Video could not be Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, activity.downloadProgressBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(shadows = CallingBackScanner.class)
    public void shareDownloadsScansAndOpensAChooser() throws Exception {
        VideoloadActivity activity = open(base + "Love%20Two.mp4", "Love Two").get();
        shadowOf(activity).clearNextStartedActivities();
        ((ViewGroup) activity.downloadButton.getParent()).getChildAt(1).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The scanner received the saved file, whose name keeps the title's space.
        assertEquals(saved("Love Two.mp4").getPath(), CallingBackScanner.scannedPath);
        assertEquals("two", new String(Files.readAllBytes(saved("Love Two.mp4").toPath())));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://media/external/video/media/7"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Share Status Video", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
    }

    @Test
    public void backFinishesWhenNoInterstitialIsLoaded() {
        VideoloadActivity activity = open(base + "Love%20One.mp4", "Love One").get();
        // InterstitialAd.isLoaded always returns false here, so back must finish the activity
        // directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
