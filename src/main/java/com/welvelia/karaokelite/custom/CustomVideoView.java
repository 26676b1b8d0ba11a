/*
 * Makes VideoView's start and pause also notify an optional PlayPauseListener once the player call
 * has been made. setPlayPauseListener replaces the single listener field, and null turns the
 * callbacks off.
 */
package com.welvelia.karaokelite.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private PlayPauseListener strPlayPauseListener;

    public CustomVideoView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public interface PlayPauseListener {
        void onPlay();

        void onPause();
    }

    @Override
    public void pause() {
        super.pause();
        // Runs after super.pause(), so the pause has already been requested when the listener
        // hears of it.
        if (strPlayPauseListener != null)
            strPlayPauseListener.onPause();
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        strPlayPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (strPlayPauseListener != null)
            strPlayPauseListener.onPlay();
    }

}
