/*
 * Stand-in for the search view library's suggestion item: the text of one suggestion.
 */
package com.lapism.searchview;

public class n_2 {
    private final String text;

    public n_2(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
