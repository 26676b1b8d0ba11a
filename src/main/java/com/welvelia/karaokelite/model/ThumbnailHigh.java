/*
 * Holds one thumbnail URL, given through the constructor or setUrl and read back as an empty
 * string when null.
 */
package com.welvelia.karaokelite.model;

public class ThumbnailHigh {
    private String url;

    public ThumbnailHigh(String url) {
        this.url = url;
    }

    public String getUrl() {
        return null == url ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
