/*
 * Wraps a list of VideoItem entries that only getItems exposes.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class VideoResult {
    private ArrayList<VideoItem> items;

    public ArrayList<VideoItem> getItems() {
        return items;
    }
}
