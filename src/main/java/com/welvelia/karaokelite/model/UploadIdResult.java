/*
 * Wraps a list of upload-id items and returns a new, unstored empty list when none was set.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class UploadIdResult {
    private ArrayList<UploadIdItem> items;

    public ArrayList<UploadIdItem> getItems() {
        return null == items ? new ArrayList<UploadIdItem>(): items;
    }

    public void setItems(ArrayList<UploadIdItem> items) {
        this.items = items;
    }
}
