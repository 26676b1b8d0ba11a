/*
 * Stand-in for the YouTube Android Player API's player, which no registry serves. Member names are
 * the ones the app calls: a(id) loads and plays, b(id) cues, a() releases.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** a() video ended, b() ad started, c() loading, d() video started. */
    interface PlayerStateChangeListener {
        void a();

        void b();

        void c();

        void d();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);
    }

    /** a() paused, b() playing, c() stopped. */
    interface PlaybackEventListener {
        void a();

        void b();

        void c();

        void onBuffering(boolean buffering);

        void onSeekTo(int millis);
    }

    enum ErrorReason {
        NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    void a(String videoId);

    void b(String videoId);

    void a();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}
