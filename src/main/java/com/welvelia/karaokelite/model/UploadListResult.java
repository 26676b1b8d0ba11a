/*
 * Wraps a list of upload-list items and returns a new, unstored empty list when none was set.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class UploadListResult {
    private ArrayList<UploadListItem> items;

    public ArrayList<UploadListItem> getItems() {
        return null == items ? new ArrayList<UploadListItem>(): items;
    }

    public void setItems(ArrayList<UploadListItem> items) {
        this.items = items;
    }
}
