/*
 * Part of the two YouTube players' stand-ins: plays a loaded video for the seconds in the system
 * property stub.video.seconds (5 by default) on the main looper, and tells its listener when the
 * video plays, pauses and ends. Nothing is streamed.
 */
package standin;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class PlaybackClock {

    public interface Listener {
        void onPlaying();

        void onPaused();

        void onEnded();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private String videoId;
    private long remainingMs;
    private long startedAt;
    private boolean playing;
    private final Runnable end = this::end;

    public PlaybackClock(Listener listener) {
        this.listener = listener;
    }

    /** Puts the video in place, stopped at its start. */
    public void show(String id) {
        release();
        videoId = id;
        remainingMs = 0;
    }

    public void play() {
        if (remainingMs <= 0) {
            remainingMs = (long) (Double.parseDouble(System.getProperty("stub.video.seconds", "5")) * 1000);
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, remainingMs);
        handler.post(listener::onPlaying);
    }

    /** A tap: pauses a playing video, plays a shown one. */
    public void tap() {
        if (playing) {
            release();
            remainingMs -= SystemClock.uptimeMillis() - startedAt;
            listener.onPaused();
        } else if (videoId != null) {
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(end);
        playing = false;
    }

    private void end() {
        playing = false;
        remainingMs = 0;
        listener.onEnded();
    }
}
