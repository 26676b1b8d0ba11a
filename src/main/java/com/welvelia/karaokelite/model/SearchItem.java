/*
 * Holds one search hit: its id, snippet, duration, embeddable flag and an isChecked flag that
 * starts false. A null snippet or duration reads back as a new empty snippet or an empty string,
 * but getId returns null when no id was set.
 */
package com.welvelia.karaokelite.model;

public class SearchItem {
    private SearchId id;
    private SearchSnippet snippet;
    private String duration;
    private boolean embeddable;
    private boolean isChecked = false;



    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public SearchId getId() {
        return id;
    }

    public SearchSnippet getSnippet() {
        return null == snippet ? new SearchSnippet() : snippet;
    }


    public boolean isChecked() {
        return isChecked;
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

    public void setId(SearchId id) {
        this.id = id;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


    public void setSnippet(SearchSnippet snippet) {
        this.snippet = snippet;
    }
}
