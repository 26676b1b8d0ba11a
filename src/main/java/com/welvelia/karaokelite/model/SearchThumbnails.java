/*
 * Pairs a medium and a high thumbnail; a missing one reads back as a new thumbnail whose URL is an
 * empty string.
 */
package com.welvelia.karaokelite.model;

public class SearchThumbnails {
    private ThumbnailMedium medium;
    private ThumbnailHigh high;

    public ThumbnailHigh getHigh() {
        return null == high ? new ThumbnailHigh("") : high;
    }

    public ThumbnailMedium getMedium() {
        return null == medium ? new ThumbnailMedium("") : medium;
    }

    public void setHigh(ThumbnailHigh high) {
        this.high = high;
    }

    public void setMedium(ThumbnailMedium medium) {
        this.medium = medium;
    }
}
