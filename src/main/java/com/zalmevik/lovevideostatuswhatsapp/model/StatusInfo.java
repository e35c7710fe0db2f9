/*
 * Plain holder for one list row's display name and video path, filled by MainActivity.showVideos
 * from a feed entry's name and path.
 */
package com.zalmevik.lovevideostatuswhatsapp.model;

/**
 * Holds one VideoListAdapter entry: the name shown in the row and the path of its video.
 */
public class StatusInfo {

    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
