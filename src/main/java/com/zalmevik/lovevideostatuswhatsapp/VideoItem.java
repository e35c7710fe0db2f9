/*
 * Holds one item's title, thumbnail URL and video URL; GridAdapter renders the title as HTML and
 * loads the thumbnail from imageUrl.
 */
package com.zalmevik.lovevideostatuswhatsapp;

public class VideoItem {

    private String title;
    private String imageUrl;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
