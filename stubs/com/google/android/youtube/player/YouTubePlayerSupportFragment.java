/*
 * Stand-in for the YouTube Android Player API's fragment; no video is streamed. initialize hands
 * the listener a player. A loaded video "plays" for the seconds in the system property
 * stub.video.seconds (5 by default): playing, then ended. A tap pauses or resumes it; a cued video
 * starts on a tap.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import standin.PlaybackClock;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private TextView screen;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private final PlaybackClock clock = new PlaybackClock(new PlaybackClock.Listener() {
        @Override
        public void onPlaying() {
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void onPaused() {
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public void onEnded() {
            if (stateListener != null) {
                stateListener.onVideoEnded();
            }
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(0xFF000000);
        screen.setTextColor(0xFFFFFFFF);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * inflater.getContext().getResources().getDisplayMetrics().density));
        screen.setOnClickListener(v -> clock.tap());
        return screen;
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        // This stub ignores the developer key, always reports success on the main looper and hands
        // itself over as the player, unlike the library, whose fragment can report a failure and
        // gives a separate player object.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, this, false));
    }

    @Override
    public void loadVideo(String id) {
        cueVideo(id);
        clock.play();
    }

    @Override
    public void cueVideo(String id) {
        clock.show(id);
        if (screen != null) {
            screen.setText(id);
        }
    }

    @Override
    public void release() {
        clock.release();
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        this.playbackListener = listener;
    }
}
