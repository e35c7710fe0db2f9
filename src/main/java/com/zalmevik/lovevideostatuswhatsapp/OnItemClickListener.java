/*
 * Receives the VideoItem whose thumbnail or title was tapped in GridAdapter.
 */
package com.zalmevik.lovevideostatuswhatsapp;

public interface OnItemClickListener {
    void onItemClick(VideoItem item);
}
