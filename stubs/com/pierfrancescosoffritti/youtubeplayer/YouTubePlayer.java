/*
 * Stand-in for the web YouTube player library's player, holding only its listeners:
 * OnStateChangeListener hears the playback state (0 ended, 1 playing, 2 paused), OnErrorListener
 * hears errors.
 */
package com.pierfrancescosoffritti.youtubeplayer;

public class YouTubePlayer {
    public interface OnErrorListener {
        void onError(int error);
    }

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }
}
