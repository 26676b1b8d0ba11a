/*
 * Holds a video's duration string, with a null duration read back as an empty string.
 */
package com.welvelia.karaokelite.model;

public class ContentDetail {
    private String duration;

    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
