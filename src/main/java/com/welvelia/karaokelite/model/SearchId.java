/*
 * Carries the video id of a search hit, reading a null id back as an empty string.
 */
package com.welvelia.karaokelite.model;

public class SearchId {
    private String videoId;

    public SearchId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return null == videoId ? "" : videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
