/*
 * Holds one playlist entry: its position number and the video's id, title, channel title,
 * thumbnail and duration. Every string getter turns null into an empty string, so an item that was
 * never filled in reads as blank text with number 0.
 */
package com.welvelia.karaokelite.model;

public class PlayListItem {
    /**
     * Defaults to 0 until setNumber is called; nothing here keeps numbers ordered or unique.
     */
    private long number;
    private String videoId;
    private String videoTitle;
    private String channelTitle;
    private String thumbnail;
    private String duration;

    public String getChannelTitle() {
        return null == channelTitle ? "" : channelTitle;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public long getNumber() {
        return number;
    }

    public String getThumbnail() {
        return null == thumbnail ? "" : thumbnail;
    }

    public String getVideoId() {
        return null == videoId ? "" : videoId;
    }

    public String getVideoTitle() {
        return null == videoTitle ? "" : videoTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
