/*
 * Carries a video's embeddable flag, which stays false until it is set.
 */
package com.welvelia.karaokelite.model;

public class Status {
    private boolean embeddable ;

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }
}
