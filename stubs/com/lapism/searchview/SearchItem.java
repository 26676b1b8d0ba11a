/*
 * Stand-in for the search view library's suggestion item: the text of one suggestion.
 */
package com.lapism.searchview;

public class SearchItem {
    private final String text;

    public SearchItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
