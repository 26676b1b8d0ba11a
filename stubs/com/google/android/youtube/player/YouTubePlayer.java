/*
 * Stand-in for the YouTube Android Player API's player, which no registry serves: only the members
 * the app calls.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onVideoEnded();

        void onAdStarted();

        void onLoading();

        void onVideoStarted();

        void onError(ErrorReason reason);

        void onLoaded(String videoId);
    }

    interface PlaybackEventListener {
        void onPaused();

        void onPlaying();

        void onStopped();

        void onBuffering(boolean buffering);

        void onSeekTo(int millis);
    }

    enum ErrorReason {
        /**
         * This stub has four reasons; the library's enum has more, such as EMBEDDING_DISABLED.
         */
        NOT_PLAYABLE, NETWORK_ERROR, INTERNAL_ERROR, UNKNOWN
    }

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void release();

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);
}
