/*
 * Hosts a YouTube player view inside PlayerActivity2, loads the video named in its arguments once
 * the player finishes initializing, and passes play, pause, end and error events up to that
 * activity. onCreateView binds the view, reads videoId, autoStart and channelId, and installs the
 * listeners. The player's full-screen button drives toggleFullscreen, which flips the requested
 * orientation and resizes the player, with isRotating shutting out repeat taps for a second.
 * onDestroyView releases the player. Any failure while building the view shows a
 * content-not-available layout instead.
 */
package com.welvelia.karaokelite.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.PlayerActivity2;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerView;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.YouTubePlayerInitListener;

public class WebViewPlayerFragment extends Fragment {

    /**
     * Stays null until ButterKnife.bind runs in onCreateView, which is why loadVideo and
     * restoreFullscreenIfLandscape check it first.
     */
    @Bind(R.id.youtube_view)
    YouTubePlayerView youTubePlayerView;

    // Blocks further toggles until a second after an orientation request.
    private boolean isRotating = false;

    /**
     * Returns a fragment with no arguments, so onCreateView shows the bare layout and skips player
     * setup unless arguments are set before the view is created.
     */
    public static WebViewPlayerFragment newInstance() {
        return new WebViewPlayerFragment();
    }



    /**
     * Chooses the direction from the current configuration, not from the player's state. For
     * example, in portrait on a display reported as 1080 by 1920, it requests sensor landscape,
     * enters full screen and sets the player width to 1920.
     */
    public void toggleFullscreen() {
        try {
            if (!isRotating) {
                isRotating = true;
                // An orientation that is neither portrait nor landscape matches no case, but the
                // flag is still cleared a second later.
                switch (getActivity().getResources().getConfiguration().orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        // The size is read before the rotation has applied, so the portrait
                        // height size.y is the landscape width.
                        display.getSize(size);

                        youTubePlayerView.enterFullScreen();
                        // The cast assumes the player's parent is a FrameLayout; another parent
                        // type throws ClassCastException, which the catch below handles.
                        FrameLayout.LayoutParams params2 = ((FrameLayout.LayoutParams) youTubePlayerView.getLayoutParams());
                        params2.width = size.y;
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) youTubePlayerView.getLayoutParams());
                        params.width = FrameLayout.LayoutParams.MATCH_PARENT;

                        // Reapplying the params makes the view lay out again at full parent width
                        // before it leaves full screen.
                        youTubePlayerView.setLayoutParams(params);

                        youTubePlayerView.exitFullScreen();
                        break;
                }
                // new Handler() uses the calling thread's looper, so this must run on a thread
                // that has one, normally the main thread, where the reset then runs a second
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRotating = false;
                    }
                }, 1000);
            }
        }catch (Exception e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRotating = false;
                }
            }, 1000);
        }
    }


    /**
     * autoStart true starts playback at 0 seconds, while false only cues the video at 0 so it
     * waits to be played. Does nothing while the view is unbound.
     */
    public void loadVideo(String videoId, boolean autoStart) {
        if (youTubePlayerView != null) {
            if (autoStart) {
                youTubePlayerView.loadVideo(videoId,0);
            } else {
                youTubePlayerView.cueVideo(videoId,0);
            }
        }

    }

    /**
     * Calls enterFullScreen on the player only when the activity is already landscape, the same
     * call toggleFullscreen makes on entering landscape.
     */
    public void restoreFullscreenIfLandscape() {

        try {
            // getActivity() is null once the fragment is detached; the exception that follows is
            // caught and printed.
            int orientation = getActivity().getResources().getConfiguration().orientation;

            if (youTubePlayerView != null && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                youTubePlayerView.enterFullScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.webview_layout, container, false);
            ButterKnife.bind(this, view);

            // Without arguments the player is never initialized, so no listeners are attached and
            // no video loads.
            if (getArguments() == null) return view;
            // Missing keys give an empty videoId, autoStart true and an empty channelId.
            final String videoId = getArguments().getString("videoId", "");
            final boolean autoStart = getArguments().getBoolean("autoStart", true);

            ((PlayerActivity2) getActivity()).setChannelId(getArguments().getString("channelId", ""));

            // The video loads only once the player reports back through onInitSuccess, after
            // initialize has been called with this listener.
            YouTubePlayerInitListener initListener = new YouTubePlayerInitListener() {
                @Override
                public void onInitSuccess() {
                    loadVideo(videoId, autoStart);

                }
            };

            youTubePlayerView.initialize(initListener,true);

            // The player's own full-screen button goes through toggleFullscreen, so it shares the
            // one-second guard.
            youTubePlayerView.onFullScreenButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFullscreen();
                }
            });

        youTubePlayerView.setStateChangeListener(new YouTubePlayer.OnStateChangeListener() {
            @Override
            public void onStateChange(int state) {
                try {
                    // The callback can arrive after the fragment has detached, when getActivity()
                    // returns null, so that is checked before any cast.
                    if (getActivity() != null) {
                        // 0 goes to onVideoEnded, 1 to onVideoPlaying and 2 to onVideoPaused; any
                        // other state code is ignored.
                        if (state == 0 ) {
                            ((PlayerActivity2) getActivity()).onVideoEnded();
                        } else if (state ==1) {
                            ((PlayerActivity2) getActivity()).onVideoPlaying();
                        } else if (state == 2) {
                            ((PlayerActivity2) getActivity()).onVideoPaused();
                        }
                    }
                }catch (Exception e) {
                    Log.e("WebViewPlayerFragment","null error");
                }
            }
        });
        youTubePlayerView.setErrorListener(new YouTubePlayer.OnErrorListener() {
            @Override
            public void onError(int error) {
                try {

                    // Every error code is logged and leads to the same showPlayableError call; a
                    // null activity fails inside the try and is only printed.
                    Log.e("ss", error + "");
                    ((PlayerActivity2) getActivity()).showPlayableError();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

            return view;
        } catch (Exception e) {
            View view = inflater.inflate(R.layout.ofl_comtent_not_available, container, false);
            Log.e("WebViewPlayerFragment", "create view error");
            return view;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The field is null if onCreateView failed before binding, so release is wrapped and a
            // failure is only logged.
            youTubePlayerView.release();
        }catch (Exception e) {
            Log.e("onDestroyView","error");
        }
    }
}
