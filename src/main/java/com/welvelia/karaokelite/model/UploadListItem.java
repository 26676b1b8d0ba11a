/*
 * Holds one entry of an upload list: its snippet, duration and embeddable flag. A null snippet
 * reads as a new empty snippet and a null duration as an empty string, while embeddable stays
 * false until it is set.
 */
package com.welvelia.karaokelite.model;

public class UploadListItem {

    private UploadListSnippet snippet;
    private String duration;
    private boolean embeddable;

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public UploadListSnippet getSnippet() {
        return null == snippet ? new UploadListSnippet() : snippet;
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



    public void setSnippet(UploadListSnippet snippet) {
        this.snippet = snippet;
    }
}
