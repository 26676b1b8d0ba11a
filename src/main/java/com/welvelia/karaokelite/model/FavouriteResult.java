/*
 * Wraps a list of favourite items. When none was set it hands back a fresh empty list that is not
 * stored, so additions to it are lost.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class FavouriteResult {
    private ArrayList<FavouriteItem> items;

    public ArrayList<FavouriteItem> getItems() {
        return null == items ? new ArrayList<FavouriteItem>(): items;
    }

    public void setItems(ArrayList<FavouriteItem> items) {
        this.items = items;
    }
}
