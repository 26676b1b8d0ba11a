/*
 * Holds an upload entry's title, channel id, thumbnails and resource id, the last of which carries
 * the video id. Each getter replaces a null field with an empty string or a new empty object, so a
 * chain such as getResourceId().getVideoId() yields an empty string instead of failing.
 */
package com.welvelia.karaokelite.model;

public class UploadListSnippet {

    private String title;
    private String channelId;
    private UploadListThumbnail thumbnails;
    private UploadListResourceId resourceId;

    public String getChannelId() {
        return null == channelId ? "" : channelId;
    }

    public UploadListResourceId getResourceId() {
        return null == resourceId ? new UploadListResourceId() : resourceId;
    }

    public UploadListThumbnail getThumbnails() {
        return null == thumbnails ? new UploadListThumbnail() : thumbnails;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setResourceId(UploadListResourceId resourceId) {
        this.resourceId = resourceId;
    }

    public void setThumbnails(UploadListThumbnail thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
