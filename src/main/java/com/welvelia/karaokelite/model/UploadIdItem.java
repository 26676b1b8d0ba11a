/*
 * Wraps one item's content details and substitutes a new empty detail when unset, so
 * getContentDetails().getRelatedPlaylists().getUploads() gives at least an empty string.
 */
package com.welvelia.karaokelite.model;

public class UploadIdItem {
    private UploadIdContentDetail contentDetails;

    public UploadIdContentDetail getContentDetails() {
        return null == contentDetails ? new UploadIdContentDetail(): contentDetails;
    }

    public void setContentDetails(UploadIdContentDetail contentDetails) {
        this.contentDetails = contentDetails;
    }
}
