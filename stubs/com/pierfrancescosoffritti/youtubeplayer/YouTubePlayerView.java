/*
 * Stand-in for the web YouTube player library's view; no video is streamed. A loaded video "plays"
 * for the number of seconds in the system property stub.video.seconds (5 by default): it reports
 * playing (1), then ended (0). A tap pauses (2) or resumes it; a cued video starts on a tap.
 */
package com.pierfrancescosoffritti.youtubeplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.PlaybackClock;

public class YouTubePlayerView extends FrameLayout {
    private final TextView screen;
    private final TextView fullscreenButton;
    private YouTubePlayer.OnStateChangeListener stateListener;
    private final PlaybackClock clock = new PlaybackClock(new PlaybackClock.Listener() {
        @Override
        public void onPlaying() {
            report(1);
        }

        @Override
        public void onPaused() {
            report(2);
        }

        @Override
        public void onEnded() {
            report(0);
        }
    });

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setBackgroundColor(0xFF000000);
        screen.setTextColor(0xFFFFFFFF);
        screen.setGravity(Gravity.CENTER);
        screen.setMinHeight((int) (200 * context.getResources().getDisplayMetrics().density));
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("Full screen");
        fullscreenButton.setTextColor(0xFFFFFFFF);
        fullscreenButton.setPadding(16, 16, 16, 16);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        screen.setOnClickListener(v -> clock.tap());
    }

    private void report(int state) {
        if (stateListener != null) {
            stateListener.onStateChange(state);
        }
    }

    /** Initializes the player; the listener hears onInitSuccess() when it is ready. */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        new Handler(Looper.getMainLooper()).post(initListener::onInitSuccess);
    }

    /** Loads the video and plays it. */
    public void loadVideo(String id, float startSeconds) {
        // startSeconds is ignored here, so play always starts at zero; the library starts the
        // video at that offset.
        cueVideo(id, startSeconds);
        clock.play();
    }

    /** Cues the video: it shows, and plays on a tap. */
    public void cueVideo(String id, float startSeconds) {
        clock.show(id);
        screen.setText(id);
    }

    /** Sets what the full-screen button does. */
    public void onFullScreenButtonListener(View.OnClickListener listener) {
        fullscreenButton.setOnClickListener(listener);
    }

    /** Enters full screen. */
    public void enterFullScreen() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Leaves full screen. */
    public void exitFullScreen() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Releases the player. */
    public void release() {
        clock.release();
    }

    public void setStateChangeListener(YouTubePlayer.OnStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void setErrorListener(YouTubePlayer.OnErrorListener listener) {
    }
}
