/*
 * Describes a named playlist with a numeric id and its items. A null name reads as an empty string
 * and a null item list as a new empty list.
 */
package com.welvelia.karaokelite.model;

import java.util.ArrayList;

public class PlayList {
    private long playlistId;
    private String playlistName;
    private ArrayList<PlayListItem> playlistItem;

    public long getPlaylistId() {
        return playlistId;
    }

    /**
     * The empty substitute is not stored, so items added to it are lost; setPlaylistItem attaches
     * a real list.
     */
    public ArrayList<PlayListItem> getPlaylistItem() {
        return null == playlistItem ? new ArrayList<PlayListItem>() : playlistItem;
    }

    public String getPlaylistName() {
        return null == playlistName ? "" : playlistName;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistItem(ArrayList<PlayListItem> playlistItem) {
        this.playlistItem = playlistItem;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }
}
