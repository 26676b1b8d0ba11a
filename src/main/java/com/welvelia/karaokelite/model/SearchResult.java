/*
 * Holds one page of search hits together with the token for the next page. A missing token reads
 * as an empty string and missing items as a new, unstored empty list.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class SearchResult {
    private String nextPageToken;
    private ArrayList<SearchItem> items;

    public ArrayList<SearchItem> getItems() {
        return null == items ? new ArrayList<SearchItem>() : items;
    }

    public String getNextPageToken() {
        return null == nextPageToken ? "" : nextPageToken;
    }

    public void setItems(ArrayList<SearchItem> items) {
        this.items = items;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
