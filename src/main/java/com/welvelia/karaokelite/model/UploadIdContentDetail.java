/*
 * Wraps a set of related playlists; when none was set, the getter returns a new empty one whose
 * uploads value reads as an empty string.
 */
package com.welvelia.karaokelite.model;

public class UploadIdContentDetail {
    private UploadIdRelatedPlaylist relatedPlaylists;

    public UploadIdRelatedPlaylist getRelatedPlaylists() {
        return null == relatedPlaylists ? new UploadIdRelatedPlaylist(): relatedPlaylists;
    }

    public void setRelatedPlaylists(UploadIdRelatedPlaylist relatedPlaylists) {
        this.relatedPlaylists = relatedPlaylists;
    }
}
