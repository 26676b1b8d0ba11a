/*
 * Holds a favourite's title, description, channel details and thumbnails. Each getter replaces a
 * null field with an empty string or a new empty thumbnails object, so callers need no null
 * checks.
 */
package com.welvelia.karaokelite.model;

public class FavouriteSnippet {
    private String title;
    private String description;
    private String channelTitle;
    private String channelId;
    private FavouriteThumbnails thumbnails;

    public String getChannelId() {
        return null == channelId ? "" : channelId;
    }

    public String getChannelTitle() {
        return null == channelTitle ? "" : channelTitle;
    }

    public String getDescription() {
        return null == description ? "" : description;
    }

    /**
     * The substitute is created on each call and never stored, so changing it leaves this
     * snippet's thumbnails unset.
     */
    public FavouriteThumbnails getThumbnails() {
        return null == thumbnails ? new FavouriteThumbnails() : thumbnails;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnails(FavouriteThumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
