/*
 * Carries an upload entry's video id, reading a null id back as an empty string.
 */
package com.welvelia.karaokelite.model;

public class UploadListResourceId {
    private String videoId;

    public String getVideoId() {
        return null == videoId  ? "" : videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
