/*
 * Holds the uploads value of a related-playlists entry, read back as an empty string when null.
 */
package com.welvelia.karaokelite.model;

public class UploadIdRelatedPlaylist {
    private String uploads;

    public String getUploads() {
        return null == uploads ? "" : uploads;
    }

    public void setUploads(String uploads) {
        this.uploads = uploads;
    }
}
