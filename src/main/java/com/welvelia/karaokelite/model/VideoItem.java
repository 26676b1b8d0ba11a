/*
 * Pairs a video's content details with its status. Either one reads back as a new empty object
 * when unset, so getStatus().isEmbeddable() gives false and getContentDetails().getDuration()
 * gives an empty string.
 */
package com.welvelia.karaokelite.model;

public class VideoItem {
    private ContentDetail contentDetails;
    private Status status;

    public ContentDetail getContentDetails() {
        return null == contentDetails ? new ContentDetail() : contentDetails;
    }

    public Status getStatus() {
        return null == status ? new Status() : status;
    }



    public void setContentDetails(ContentDetail contentDetails) {
        this.contentDetails = contentDetails;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
