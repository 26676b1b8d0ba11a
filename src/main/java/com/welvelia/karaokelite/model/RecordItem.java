package com.welvelia.karaokelite.model;

/**
 * One recording: its row id, its title, the path of its WAV file and the image of its video.
 */
public class RecordItem {
    private String id;
    private String title;
    private String link;
    private String imageUrl;

    /**
     * Stored as given. link is a file path that RecordFragment turns into a file URI.
     */
    public RecordItem(String id, String title, String link, String imageUrl) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
