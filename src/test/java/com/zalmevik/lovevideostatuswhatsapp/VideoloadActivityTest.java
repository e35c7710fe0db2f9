package com.zalmevik.lovevideostatuswhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoloadActivityTest {

    @Test
    public void playsTheUrlOncePrepared() {
        Intent intent = new Intent().putExtra("videourl", "http://localhost:1/a.mp4")
                .putExtra("videoSongName", "A");
        ActivityController<VideoloadActivity> controller =
                Robolectric.buildActivity(VideoloadActivity.class, intent).setup();
        VideoloadActivity activity = controller.get();
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals("http://localhost:1/a.mp4", video.getVideoURIString());
        assertEquals(View.VISIBLE, activity.bar1.getVisibility());

        video.getOnPreparedListener().onPrepared(null);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.INVISIBLE, activity.bar1.getVisibility());
        controller.pause().stop().destroy();
    }
}
