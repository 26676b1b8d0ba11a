/*
 * Holds one saved favourite video and can turn it into a snippet shaped like a search result,
 * built from its title and from thumbnail URLs derived from its id. Duration and favouriteId read
 * back as empty strings when null, while id and title are returned as stored, null included.
 */
package com.welvelia.karaokelite.model;

public class FavouriteItem {
    private String id;
    private String title;
    private String duration;
    private String favouriteId;
    private boolean embeddable;

    /**
     * The parameter order puts favouriteId first, ahead of the video id.
     */
    public FavouriteItem(String favouriteId, String id, String title, String duration, boolean embeddable) {
        this.id = id;
        this.favouriteId = favouriteId;
        this.title = title;
        this.duration = duration;
        this.embeddable = embeddable;
    }

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public String getFavouriteId() {
        return null == favouriteId ? "" : favouriteId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The snippet the players use for related videos: the title and the video's thumbnails.
     */
    public FavouriteSnippet getSnippet() {
        // Both URLs come from id alone. For id abc the medium URL ends in /vi/abc/mqdefault.jpg
        // and the high one in /vi/abc/hqdefault.jpg, and a null id is joined in as the text null.
        FavouriteThumbnails thumbnails = new FavouriteThumbnails();
        thumbnails.setMedium(new ThumbnailMedium("https://i.ytimg.com/vi/" + id + "/mqdefault.jpg"));
        thumbnails.setHigh(new ThumbnailHigh("https://i.ytimg.com/vi/" + id + "/hqdefault.jpg"));
        FavouriteSnippet snippet = new FavouriteSnippet();
        snippet.setTitle(title);
        snippet.setThumbnails(thumbnails);
        return snippet;
    }

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }

    public void setFavouriteId(String favouriteId) {
        this.favouriteId = favouriteId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
