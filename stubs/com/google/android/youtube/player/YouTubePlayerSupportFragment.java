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
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView screen;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private String videoId;
    private long remainingMs;
    private long startedAt;
    private boolean playing;
    private final Runnable end = () -> {
        playing = false;
        remainingMs = 0;
        if (stateListener != null) {
            stateListener.a();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        screen = new TextView(inflater.getContext());
        screen.setBackgroundColor(0xFF000000);
        screen.setTextColor(0xFFFFFFFF);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight(400);
        screen.setOnClickListener(v -> {
            if (playing) {
                pause();
            } else if (videoId != null) {
                play();
            }
        });
        return screen;
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        handler.post(() -> listener.onInitializationSuccess(this, this, false));
    }

    private static long videoLengthMs() {
        return (long) (Double.parseDouble(System.getProperty("stub.video.seconds", "5")) * 1000);
    }

    private void play() {
        if (remainingMs <= 0) {
            remainingMs = videoLengthMs();
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, remainingMs);
        handler.post(() -> {
            if (playbackListener != null) {
                playbackListener.b();
            }
        });
    }

    private void pause() {
        handler.removeCallbacks(end);
        remainingMs -= SystemClock.uptimeMillis() - startedAt;
        playing = false;
        if (playbackListener != null) {
            playbackListener.a();
        }
    }

    private void show(String id) {
        handler.removeCallbacks(end);
        playing = false;
        videoId = id;
        remainingMs = 0;
        if (screen != null) {
            screen.setText(id);
        }
    }

    @Override
    public void a(String id) {
        show(id);
        play();
    }

    @Override
    public void b(String id) {
        show(id);
    }

    @Override
    public void a() {
        handler.removeCallbacks(end);
        playing = false;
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
