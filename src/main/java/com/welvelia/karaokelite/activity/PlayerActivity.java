/*
 * Plays one YouTube video in an embedded player while letting the user record themselves singing
 * over it, and shows a strip of related videos beneath it. onCreate reads intent extras and
 * preferences, starts the player and builds the recorder; onInitializationSuccess then starts
 * playback and the related-list chain loadUploads, loadPlaylistVideos, loadVideoDetails and
 * refreshRelatedList. Recording is driven by the recording flag, permissionsGranted and
 * KaraokeRecorder, with onPause and the recorder's limit callback able to end it. When enabled, a
 * seconds counter runs only while the video plays, and on video end it is turned into a score that
 * a dialog counts up to.
 */
package com.welvelia.karaokelite.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import youtube.PlaylistApi;
import youtube.ChannelApi;
import youtube.VideoApi;
import com.welvelia.karaokelite.adapter.RelatedAdapter;
import app.filter.SongTitleFilter;
import com.welvelia.karaokelite.custom.ConnectionUtils;
import app.filter.KaraokeRecorder;
import app.filter.PrefsHelper;
import com.welvelia.karaokelite.model.FavouriteItem;
import com.welvelia.karaokelite.model.SearchItem;
import com.welvelia.karaokelite.model.UploadIdResult;
import com.welvelia.karaokelite.model.UploadListItem;
import com.welvelia.karaokelite.model.UploadListResourceId;
import com.welvelia.karaokelite.model.UploadListResult;
import com.welvelia.karaokelite.model.UploadListSnippet;
import com.welvelia.karaokelite.model.UploadListThumbnail;
import com.welvelia.karaokelite.model.VideoResult;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.victor.loading.rotate.RotateLoading;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own player-init listener, click handler for all recording and retry controls, and
 * permission-result callback. Every callback here runs on the main thread, which lets the plain
 * fields below be shared without locking.
 */
public class PlayerActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Taken from the layout in onCreate. It is initialized again from onActivityResult after a
     * recoverable init failure.
     */
    private YouTubePlayerSupportFragment youtubeFragment;
    /**
     * Created once in onCreate and released in onDestroy. startRecording returns the output path,
     * which is kept in recordFilePath.
     */
    private KaraokeRecorder recorder;
    @Bind(R.id.content_layout)
    ScrollView contentLayout;
    @Bind(R.id.title_tv)
    TextView titleTV;
    @Bind(R.id.stop_record_btn)
    LinearLayout stopRecordBtn;
    @Bind(R.id.equalizer_view_1)
    EqualizerView equalizerView1;
    @Bind(R.id.equalizer_view_2)
    EqualizerView equalizerView2;
    @Bind(R.id.recording_tv)
    TextView recordingTV;
    @Bind(R.id.parent_layout)
    CoordinatorLayout parentLayout;
    @Bind(R.id.record_layout_tb)
    LinearLayout recordLayoutTb;
    @Bind(R.id.recording_tv_tb)
    TextView recordingTVTb;
    @Bind(R.id.stop_record_btn_tb)
    LinearLayout stopRecordBtnTb;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.error_layout)
    LinearLayout errorLayout;
    @Bind(R.id.retry_button)
    Button retryBtn;
    @Bind(R.id.rotateLoading)
    RotateLoading rotateLoading;
    @Bind(R.id.micro_image)
    ImageView microImage;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Starts empty and stays so when the intent has no extras; onInitializationSuccess then skips
     * loading any video.
     */
    private String videoId = "";
    private YouTubePlayer youtubePlayer;
    /**
     * True from the record click until stopRecording. playVideo refuses to switch videos while it
     * is set and asks the user first.
     */
    private boolean recording = false;
    private String recordFilePath = "";
    /**
     * Set only when the rating dialog is shown. onInitializationSuccess then does nothing, so
     * neither playback nor the related list starts.
     */
    private boolean glideHelperShown = false;

    /**
     * Score state: timerRunnable counts playing seconds into elapsedSeconds, and on video end that
     * count fixes targetScore, which scoreRunnable counts currentScore up to.
     */
    private int targetScore = 0;
    private int currentScore = 0;
    private int elapsedSeconds = 0;
    /**
     * Read from the ScoreAfter preference, default true. When false, the timer never runs and no
     * score dialog appears.
     */
    private boolean scoreAfter;
    /**
     * Created during field initialization, so its runnables run on the thread that built the
     * activity, the main thread, where they may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Adds one every 10 ms while currentScore is at or below targetScore, so the shown value ends
     * one above the target. With target 30, the value goes 1, 2 … 31 in about 310 ms. The chain
     * ends early if scoreTV is null.
     */
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentScore <= targetScore) {
                currentScore++;
                if (scoreTV != null) {
                    scoreTV.setText(String.valueOf(currentScore));
                    handler.postDelayed(this, 10);
                }
            }


        }
    };
    /**
     * Reposts itself every second until a pause, stop, video end or onPause removes it, so
     * elapsedSeconds counts roughly the seconds actually played.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Points at the score text inside the latest score dialog. It stays null until the first video
     * end that produces a score.
     */
    TextView scoreTV;

    /**
     * The dialog cannot be dismissed by back or outside taps. Failures such as showing it while
     * the activity is finishing are caught and logged.
     */
    private void showPermissionDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
            alertDialogBuilder.setTitle(getString(R.string.perm_title));
            alertDialogBuilder.setMessage(getString(R.string.perm_msg));
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).setNegativeButton(getString(R.string.perm_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    requestRecordPermissions(permissions, 0);

                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "activity not running");

        }
    }

    /**
     * Flags and the path are reset before the views and the recorder, so state is cleared even if
     * a later step throws. Every exception is only logged, which lets onPause call this when
     * nothing is recording.
     */
    private void stopRecording() {

        try {
            recording = false;
            recordFilePath = "";
            stopRecordBtn.setVisibility(View.GONE);
            stopRecordBtnTb.setVisibility(View.GONE);
            recordingTV.setText(getString(R.string.click_to_record));
            recordingTV.clearAnimation();
            recordingTVTb.setText(getString(R.string.click_to_record));
            recordingTVTb.clearAnimation();
            recorder.stopRecording();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error xx");
            e.printStackTrace();
        }

    }

    /**
     * Request code 1 matches the error dialog opened in onInitializationFailure, so returning from
     * that recovery screen retries player initialization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            youtubeFragment.initialize(getString(R.string.key_player), this);
        }
    }

    /**
     * Set for three seconds while the player initializes, during which back presses are ignored.
     */
    private boolean backPressBlocked = false;

    /**
     * The slide-out transition matches the slide-in set in onCreate.
     */
    @Override
    public void onBackPressed() {
        if (!backPressBlocked) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * Each recording control shares one id branch: either stop button ends recording, and the
     * microphone image and both recording labels start it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.stop_record_btn:
            case R.id.stop_record_btn_tb:
                stopRecording();
                break;
            case R.id.micro_image:
            case R.id.recording_tv:
            case R.id.recording_tv_tb:

                // Without permissions, the click only requests them, and the user must tap again
                // after granting. A click while already recording does nothing.
                if (permissionsGranted) {
                    if (!recording) {

                        // Both portrait and landscape controls are updated together so switching
                        // orientation shows the same state. If startRecording fails it calls
                        // stopRecording, which puts these views back.
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);
                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);

                        recording = true;
                        startRecording();

                    }
                } else {


                    requestRecordPermissions(permissions, 0);
                }
                break;
            // The retry button sits in the error layout shown by any failing lookup and reruns the
            // chain with the same channel id.
            case R.id.retry_button:
                loadUploads(channelId);
                break;
        }
    }

    /**
     * Recording settings read from preferences at the end of onCreate: sample rate defaults to
     * 22050, gain and volume to 1.0, and auto stop to true.
     */
    private int sampleRate;
    private boolean autoStop;
    private float gain, volume;


    /**
     * The recorder starts only if it is not already running, so a second call just restarts the
     * blinking. One fade animation instance, one second per half cycle and reversing forever, is
     * shared by both labels so they blink in step.
     */
    private void startRecording() {
        try {
            if (!recorder.isRecording()) {
                recordFilePath = recorder.startRecording(sampleRate, gain, volume);
            }
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                    android.R.anim.fade_out);
            anim.setDuration(1000);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            recordingTV.startAnimation(anim);

            recordingTVTb.startAnimation(anim);
        } catch (Exception e) {
            Log.e("PlayerActivity", "error x");
            stopRecording();
        }
    }

    /**
     * Landscape hides the scrolling content, shows the compact record bar and lets the player fill
     * the screen; portrait does the reverse and sizes the player to its content. The player view
     * may not exist yet, hence the null checks. onCreate repeats the same logic for the starting
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                contentLayout.setVisibility(View.GONE);
                recordLayoutTb.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (youtubeFragment.getView() != null) {
                    youtubeFragment.getView().setLayoutParams(params);
                }

                break;

            case Configuration.ORIENTATION_PORTRAIT:
                contentLayout.setVisibility(View.VISIBLE);
                recordLayoutTb.setVisibility(View.GONE);
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (youtubeFragment.getView() != null) {
                    youtubeFragment.getView().setLayoutParams(params);
                }
                break;
        }
    }

    /**
     * From the AutoStart preference, default true: loadVideo plays at once, while cueVideo only
     * prepares the video for the user to start.
     */
    private boolean autoStart = true;

    /**
     * The order is needed: setContentView before ButterKnife.bind so the ids exist, bind before
     * any view is used, and the recorder before click listeners that call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoStart = PrefsHelper.getBoolean2(PlayerActivity.this, "AutoStart", true);
        setContentView(R.layout.player_activity);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        youtubeFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);
        String title = "";
        String thumbnail = "";

        // The extra named from selects the source of fallback related videos: 1 reads stored
        // search results and 2 reads stored favourites, both from the same my_data preference as
        // JSON. A parse failure is logged and leaves the list as it was.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getString("videoId");
            title = getIntent().getExtras().getString("title");
            thumbnail = getIntent().getExtras().getString("thumbnail");
            channelId = getIntent().getExtras().getString("channelId");
            try {
                if (getIntent().getExtras().getInt("from") == 1) {
                    // A missing or empty stored value can leave the list null; refreshRelatedList
                    // checks for null before using either list.
                    searchItems = new Gson().fromJson(PrefsHelper.getString2(PlayerActivity.this, "my_data", ""), new TypeToken<List<SearchItem>>() {
                    }.getType());
                } else if (getIntent().getExtras().getInt("from") == 2) {
                    favouriteItems = new Gson().fromJson(PrefsHelper.getString2(PlayerActivity.this, "my_data", ""), new TypeToken<List<FavouriteItem>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleTV.setText(title);
        try {
            // Back is blocked before initialize and released by a delayed post three seconds
            // later. If initialize throws, the block is lifted at once so the user is not stuck.
            backPressBlocked = true;
            youtubeFragment.initialize(getString(R.string.key_player), this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressBlocked = false;
                }
            }, 3000);
        } catch (Exception e) {
            backPressBlocked = false;
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(PlayerActivity.this, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Title and thumbnail are handed to the recorder here; playVideo updates them when another
        // video is chosen.
        recorder = new KaraokeRecorder(this, title, thumbnail);
        // Sets the recorder's interval to 100 ms.
        recorder.setIntervalMs(100);
        // The recorder reports hitting its limit through this listener. The work is moved to the
        // UI thread because it changes views and shows a dialog.
        recorder.setListener(new KaraokeRecorder.RecordingListener() {
            @Override
            public void onRecordingLimit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The file is deleted before stopRecording, because stopRecording
                            // clears recordFilePath.
                            File file = new File(recordFilePath);
                            file.delete();
                            stopRecording();
                        } catch (Exception e) {
                            Log.e("PlayerActivity", "Error when delete file");
                        }

                        showErrorDialog();
                    }
                });
            }
        });


        // Bars start stopped and only animate while onPlaying reports playback.
        equalizerView1.stopBars();
        equalizerView2.stopBars();
        stopRecordBtn.setOnClickListener(this);
        recordingTV.setOnClickListener(this);
        recordingTVTb.setOnClickListener(this);
        stopRecordBtnTb.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        microImage.setOnClickListener(this);
        if (PlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (youtubeFragment.getView() != null) {
                youtubeFragment.getView().setLayoutParams(params);
            }
        } else if (PlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (youtubeFragment.getView() != null) {
                youtubeFragment.getView().setLayoutParams(params);
            }

        }
        // Runs before onInitializationSuccess can fire, so glideHelperShown is settled before that
        // callback checks it.
        showRateDialog();
        sampleRate = PrefsHelper.getInt2(PlayerActivity.this, "SampleRate", 22050);
        autoStop = PrefsHelper.getBoolean2(PlayerActivity.this, "AutoStop", true);
        scoreAfter = PrefsHelper.getBoolean2(PlayerActivity.this, "ScoreAfter", true);
        gain = PrefsHelper.getFloat2(PlayerActivity.this, "Gain", 1.0f);
        volume = PrefsHelper.getFloat2(this, "Volume", 1.0f);
        // From Android 6.0 the two permissions are granted at run time, so the flag is cleared and
        // a request made. Earlier versions keep the field's initial true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsGranted = false;
            requestRecordPermissions(permissions, 0);
        }

    }

    /**
     * Teardown is wrapped in a single try, so a failure in unbind or in the recorder skips
     * releasing the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            ButterKnife.unbind(this);
            recorder.destroy();
            if (youtubePlayer != null) {
                youtubePlayer.release();
            }
            if (youtubeFragment != null) {
                youtubeFragment.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * RECORD_AUDIO is first, which is the result onRequestPermissionsResult checks at index 0
     * before rechecking both.
     */
    private String[] permissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private boolean permissionsGranted = true;

    /**
     * Leaving the screen ends any recording and drops both handler chains, so the timer and score
     * count do not run in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            stopRecording();
            if (handler != null) {
                handler.removeCallbacks(scoreRunnable);
                handler.removeCallbacks(timerRunnable);
            }
        } catch (Exception ex) {
            Log.e("on pause", "error");

        }

    }

    /**
     * Request code 0 is the one requestRecordPermissions uses. A first result granted still leads
     * to a fresh check of both permissions, and a missing one clears the flag and shows the
     * explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = true;


                } else {
                    permissionsGranted = false;
                    showPermissionDialog();

                }
            } else {
                Log.e("ss", "3");
                permissionsGranted = false;
                showPermissionDialog();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Related videos shown in the strip. loadUploads clears it, loadPlaylistVideos replaces it and
     * refreshRelatedList appends fallback items.
     */
    private ArrayList<UploadListItem> relatedItems = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Keeps only uploads whose lowercased title contains karaoke or beat and joins their video ids
     * with commas. For titles Song Karaoke, Live and Beat Mix with ids a, b and c, the list keeps
     * a and c, builds a,c, and trims the last comma. With no match, or an empty playlist, the list
     * is shown without durations.
     */
    private void loadPlaylistVideos(String uploads) {
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistId", uploads);

        PlaylistApi playlistFetcher = new PlaylistApi(this);
        playlistFetcher.setResultHandler(new PlaylistApi.ResultHandler() {
            @Override
            public void onResult(Object data) {
                try {
                    UploadListResult playlistResult = (UploadListResult) data;
                    if (playlistResult.getItems().size() > 0) {
                        String ids = "";
                        // The response's list becomes the shared list and is filtered in place
                        // through the iterator, so removal does not break the loop.
                        relatedItems = playlistResult.getItems();
                        Iterator iterator = relatedItems.iterator();
                        while (iterator.hasNext()) {
                            UploadListItem item = (UploadListItem) iterator.next();
                            String title = item.getSnippet().getTitle().toLowerCase();
                            if (title.contains("karaoke") || title.contains("beat")) {
                                ids = ids + item.getSnippet().getResourceId().getVideoId() + ",";
                            } else {
                                iterator.remove();
                            }
                        }
                        if (!ids.isEmpty()) {
                            loadVideoDetails(ids.substring(0, ids.length() - 1));
                        } else {
                            refreshRelatedList();
                        }
                    } else {
                        refreshRelatedList();
                    }
                } catch (Exception e) {
                    Log.e("OnCompleteResponse", "search error");
                }
            }
        });
        // Any lookup failure stops the spinner and shows the error layout with its retry button.
        playlistFetcher.setErrorHandler(new PlaylistApi.ErrorHandler() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("PlayerActivity", error);
                }
            }
        });
        playlistFetcher.requestPlaylist(params, PlayerActivity.this);

    }

    /**
     * Results are matched by position: the i-th returned video sets the duration and embeddable
     * flag of the i-th related item. The ids string and relatedItems must therefore stay in the
     * same order. A parse failure is only logged, and the list is then not shown.
     */
    private void loadVideoDetails(String resultVideo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", resultVideo);
        VideoApi videoDetailsQuery = new VideoApi(this);
        videoDetailsQuery.setResultHandler(new VideoApi.ResultHandler() {
            @Override
            public void onResult(Object data) {
                try {
                    VideoResult videoResult = (VideoResult) data;
                    if (videoResult.getItems() != null) {
                        for (int i = 0; i < videoResult.getItems().size(); i++) {

                            relatedItems.get(i).setDuration(formatDuration(videoResult.getItems().get(i).getContentDetails().getDuration()));
                            relatedItems.get(i).setEmbeddable(videoResult.getItems().get(i).getStatus().isEmbeddable());
                        }
                    }
                    refreshRelatedList();
                } catch (Exception e) {
                    Log.e("OnCompleteResponse", "duration error");
                }
            }
        });
        videoDetailsQuery.setErrorHandler(new VideoApi.ErrorHandler() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("MainActivity", error);
                }
            }
        });
        videoDetailsQuery.requestVideo(params, PlayerActivity.this);
    }

    /**
     * Tops the list up to 20 items from search results if any exist, else from favourites. With 15
     * related items and 10 search results, the first 5 results are added; with 20 or more already,
     * nothing is added. A new adapter is attached on every call.
     */
    private void refreshRelatedList() {
        if (searchItems != null && searchItems.size() > 0) {
            for (int i = 0; relatedItems.size() < 20 && searchItems.size() > i; i++) {
                relatedItems.add(toUploadItem(searchItems.get(i)));
            }

        } else if (favouriteItems != null && favouriteItems.size() > 0) {
            for (int i = 0; relatedItems.size() < 20 && favouriteItems.size() > i; i++) {
                relatedItems.add(toUploadItem(favouriteItems.get(i)));
            }
        }
        recyclerView.setVisibility(View.VISIBLE);
        rotateLoading.stop();
        RelatedAdapter relatedAdapter = new RelatedAdapter(PlayerActivity.this, relatedItems);
        recyclerView.setAdapter(relatedAdapter);
    }

    /**
     * Shown only when the GlideHelper preference is false and a connection exists. It cannot be
     * dismissed, and its single button opens the store page.
     */
    private void showRateDialog() {
        try {
            if (!PrefsHelper.getBoolean2(PlayerActivity.this, "GlideHelper", true) && ConnectionUtils.isConnected(PlayerActivity.this)) {
                glideHelperShown = true;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.title));
                alertDialogBuilder.setMessage(getString(R.string.message));
                alertDialogBuilder.setCancelable(false)
                        .setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openMarketPage();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            Log.e("PlayerActivity", "activity not running");

        }

    }

    /**
     * The store address is a string resource plus a suffix decoded from Base64 as UTF-8. If no app
     * handles the first address, the second resource is tried with the same suffix. Any other
     * failure is only printed.
     */
    private void openMarketPage() {
        try {
            byte[] data = Base64.decode(SongTitleFilter.encodedStringOne, Base64.DEFAULT);
            String marketSuffix = new String(data, "UTF-8");
            Uri uri = Uri.parse(getString(R.string.market1) + marketSuffix);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            int i;
            if (Build.VERSION.SDK_INT >= 21) {
                i = 1208483840;
            } else {
                i = 1208483840;
            }
            intent.addFlags(i);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.market2) + marketSuffix)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after the recording limit is hit; its button only closes it.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PlayerActivity.this);
            alertDialogBuilder.setTitle(getString(R.string.error_title));
            alertDialogBuilder.setMessage(getString(R.string.error_msg));
            alertDialogBuilder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error add view");

        }
    }

    /**
     * Turns an ISO 8601 duration into clock text. For PT4M5S, the rest is 4M5S, hours are empty,
     * minutes become 04 and seconds 05, giving 04:05 and then 4:05 once one leading zero is
     * dropped. PT1H2M3S gives 1:02:03, PT45S gives 0:45, and PT1H gives 1:00:00.
     */
    private String formatDuration(String duration) {
        try {
            String rest = duration.substring(2);
            String[] shortLabels = new String[]{"H", "M", "S"};
            String[] time = new String[3];
            for (int i = 0; i < shortLabels.length; i++) {
                int p = rest.indexOf(shortLabels[i]);
                if (p != -1) {
                    String t = rest.substring(0, p);
                    rest = rest.substring(t.length() + 1);
                    if (t.length() == 1) {
                        t = "0" + t;
                    }
                    time[i] = t;
                } else {
                    time[i] = "";
                }
            }
            duration = "";
            if (!time[0].isEmpty()) {
                duration = duration + time[0] + ":";
            }
            if (!time[1].isEmpty()) {
                duration = duration + time[1] + ":";
            } else {
                duration = duration + "00:";
            }
            if (!time[2].isEmpty()) {
                duration = duration + time[2];
            } else {
                duration = duration + "00";
            }
            if (duration.startsWith("0")) {
                duration = duration.substring(1, duration.length());
            }
        } catch (Exception e) {
            // unparsable input is returned as given
        }
        return duration;
    }

    /**
     * Fallback sources for the related list, filled from the intent in onCreate; at most one is
     * loaded from stored JSON.
     */
    private ArrayList<SearchItem> searchItems = new ArrayList<>();
    private ArrayList<FavouriteItem> favouriteItems = new ArrayList<>();

    /**
     * Comes from the intent and is reused by the retry button.
     */
    private String channelId = "";

    /**
     * Starts the related-list chain: show the spinner, hide the list and error views, clear old
     * items, then ask for the channel. The first channel's uploads playlist feeds
     * loadPlaylistVideos. An empty channel result shows only fallback items.
     */
    private void loadUploads(String id) {
        try {
            if (!rotateLoading.isStart()) {
                rotateLoading.start();
            }
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            relatedItems.clear();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", id);
            ChannelApi uploadIdQuery = new ChannelApi(this);
            uploadIdQuery.setResultHandler(new ChannelApi.ResultHandler() {

                public void onResult(Object data) {
                    try {
                        UploadIdResult uploadIdResult = (UploadIdResult) data;
                        if (uploadIdResult.getItems().size() > 0) {
                            String uploads = uploadIdResult.getItems().get(0).getContentDetails().getRelatedPlaylists().getUploads();
                            loadPlaylistVideos(uploads);
                        } else {
                            refreshRelatedList();
                        }
                    } catch (Exception e) {
                        Log.e("OnCompleteResponse", "search error");
                    }
                }
            });
            uploadIdQuery.setErrorHandler(new ChannelApi.ErrorHandler() {
                @Override
                public void onError(String error) {
                    try {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("PlayerActivity", error);

                    }
                }
            });
            uploadIdQuery.requestUploadId(params, PlayerActivity.this);
        } catch (Exception e) {
            Log.e("PlayerActivity", "unknown error");
        }
    }

    /**
     * Does nothing while the rating dialog is up. Otherwise it always loads related videos, but
     * starts playback and attaches listeners only for a fresh player with a video id.
     * youtubePlayer is assigned only here, and playVideo relies on it.
     */
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        if (!glideHelperShown) {
            loadUploads(channelId);
            if (!wasRestored) {
                if (videoId != null && !videoId.isEmpty()) {
                    try {
                        youtubePlayer = youTubePlayer;
                        if (autoStart) {
                            youtubePlayer.loadVideo(videoId);
                        } else {
                            youtubePlayer.cueVideo(videoId);
                        }
                        youtubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                            public void onVideoEnded() {
                                try {
                                    // Recording ends with the video only when the AutoStop
                                    // preference allows it.
                                    if (recording && autoStop) {
                                        stopRecording();
                                    }
                                    equalizerView1.stopBars();
                                    equalizerView2.stopBars();

                                    if (scoreAfter) {
                                        handler.removeCallbacks(timerRunnable);


                                        // A video end after no counted playback gives no score.
                                        // Under 90 seconds the target is half the seconds, so 60
                                        // gives 30; from 90 on it is a random value from 66 to 99.
                                        if (elapsedSeconds > 0) {
                                            currentScore = 0;
                                            if (elapsedSeconds < 90) {
                                                targetScore = elapsedSeconds / 2;
                                            } else {
                                                Random r = new Random();
                                                targetScore = r.nextInt(100 - 66) + 66;
                                            }
                                            // Reset before the dialog so the next video counts
                                            // from zero.
                                            elapsedSeconds = 0;
                                            View view = getLayoutInflater().inflate(R.layout.score_layout, null);
                                            scoreTV = (TextView) view.findViewById(R.id.score_tv);
                                            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
                                            builder.setView(view);
                                            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                            builder.create().show();
                                            // Posted after the dialog is shown so scoreTV already
                                            // points at its text view when counting starts.
                                            handler.postDelayed(scoreRunnable, 10);
                                        }

                                    }

                                } catch (Exception e) {
                                    Log.e("ss", "on video ended error");
                                }
                            }

                            public void onAdStarted() {
                                Log.e("ss", "onAdStarted");
                            }

                            public void onLoading() {
                            }

                            public void onVideoStarted() {
                            }

                            public void onError(YouTubePlayer.ErrorReason error) {
                                try {
                                    Log.e("ss", "onError" + error.toString());
                                    // Compares the error's name, showing a long toast only for an
                                    // unplayable video; other errors are just logged.
                                    if ("NOT_PLAYABLE".equals(error.toString())) {
                                        Toast.makeText(PlayerActivity.this, getString(R.string.error_playable), Toast.LENGTH_LONG).show();

                                    }
                                } catch (Exception e) {
                                    Log.e("ss", "onError");
                                }
                            }

                            public void onLoaded(String s) {
                            }
                        });

                        youtubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                            public void onPaused() {
                                try {
                                    equalizerView1.stopBars();
                                    equalizerView2.stopBars();
                                    if (scoreAfter) {

                                        handler.removeCallbacks(timerRunnable);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Playback starting again hides the previous score text and restarts
                            // the equalizer bars.
                            public void onPlaying() {
                                try {

                                    if (scoreTV != null) {
                                        scoreTV.setVisibility(View.GONE);
                                    }

                                    equalizerView1.animateBars();
                                    equalizerView2.animateBars();

                                    if (scoreAfter) {
                                        // Timer restarts one second after playing resumes. Any
                                        // pending tick is removed first, and the pause and stop
                                        // callbacks remove it, so one chain counts only while
                                        // playing.
                                        handler.removeCallbacks(timerRunnable);
                                        handler.postDelayed(timerRunnable, 1000);
                                    }

                                } catch (Exception e) {
                                    Log.e("ss", "on playing error");
                                }

                            }

                            // Stopping, like pausing, freezes the bars and halts the seconds
                            // count.
                            public void onStopped() {
                                try {
                                    equalizerView1.stopBars();
                                    equalizerView2.stopBars();
                                    if (scoreAfter) {

                                        handler.removeCallbacks(timerRunnable);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            public void onBuffering(boolean b) {

                            }

                            public void onSeekTo(int i) {

                            }
                        });
                    } catch (Exception e) {
                        Toast.makeText(this,getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * A recoverable failure opens the player library's fix-up dialog with request code 1; others
     * are only logged.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorMsg) {
        if (errorMsg.isUserRecoverableError()) {
            errorMsg.getErrorDialog(this, 1).show();
        } else {
            Log.e("ss", errorMsg.toString());
        }
    }

    /**
     * Asks only when either permission is missing. When both are held, the flag is set at once and
     * no callback follows.
     */
    private void requestRecordPermissions(String[] permissions, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Copies a stored search result into the shape the related list uses: video id, high and
     * medium thumbnails, title, channel id and duration.
     */
    private UploadListItem toUploadItem(SearchItem item) {
        UploadListResourceId uploadListResourceId = new UploadListResourceId();
        uploadListResourceId.setVideoId(item.getId().getVideoId());
        UploadListThumbnail uploadListThumbnail = new UploadListThumbnail();
        uploadListThumbnail.setHigh(item.getSnippet().getThumbnails().getHigh());
        uploadListThumbnail.setMedium(item.getSnippet().getThumbnails().getMedium());
        UploadListSnippet uploadListSnippet = new UploadListSnippet();
        uploadListSnippet.setTitle(item.getSnippet().getTitle());
        uploadListSnippet.setChannelId(item.getSnippet().getChannelId());
        uploadListSnippet.setResourceId(uploadListResourceId);
        uploadListSnippet.setThumbnails(uploadListThumbnail);
        UploadListItem uploadListItem = new UploadListItem();
        uploadListItem.setDuration(item.getDuration());
        uploadListItem.setSnippet(uploadListSnippet);
        return uploadListItem;
    }

    /**
     * Same conversion for a favourite, whose video id comes straight from the item rather than a
     * nested id object.
     */
    private UploadListItem toUploadItem(FavouriteItem item) {
        UploadListResourceId uploadListResourceId = new UploadListResourceId();
        uploadListResourceId.setVideoId(item.getId());
        UploadListThumbnail uploadListThumbnail = new UploadListThumbnail();
        uploadListThumbnail.setHigh(item.getSnippet().getThumbnails().getHigh());
        uploadListThumbnail.setMedium(item.getSnippet().getThumbnails().getMedium());
        UploadListSnippet uploadListSnippet = new UploadListSnippet();
        uploadListSnippet.setTitle(item.getSnippet().getTitle());
        uploadListSnippet.setChannelId(item.getSnippet().getChannelId());
        uploadListSnippet.setResourceId(uploadListResourceId);
        uploadListSnippet.setThumbnails(uploadListThumbnail);
        UploadListItem uploadListItem = new UploadListItem();
        uploadListItem.setDuration(item.getDuration());
        uploadListItem.setSnippet(uploadListSnippet);
        return uploadListItem;
    }

    /**
     * Switches the player to another video. While recording, a snackbar asks first, and its action
     * stops recording and calls this method again. When the AvailableUpdate preference is set and
     * skipUpdate is false, the video is handed to PlayerActivity3 and this screen finishes. Any
     * failure, such as no player yet, shows an error toast.
     */
    public void playVideo(final String videoId, final String title, final String thumbnail, final boolean skipUpdate) {
        try {
            if (!recording) {
                if (!skipUpdate && PrefsHelper.getBoolean2(PlayerActivity.this, "AvailableUpdate", false)) {
                    Intent intent = new Intent(this, PlayerActivity3.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("thumbnail", thumbnail);
                    startActivity(intent);
                    finish();
                } else {

                    equalizerView1.stopBars();
                    equalizerView2.stopBars();
                    PlayerActivity.this.videoId = videoId;
                    titleTV.setText(title);
                    // The same AutoStart choice as the first video applies to later ones.
                    if (autoStart) {
                        youtubePlayer.loadVideo(videoId);
                    } else {
                        youtubePlayer.cueVideo(videoId);
                    }
                    // The recorder takes the new title as its file name and the thumbnail string
                    // as its artist.
                    recorder.setFileName(title);
                    recorder.setArtist(thumbnail);

                }
            } else {
                Snackbar snackbar = Snackbar.make(parentLayout, getString(R.string.msg_confirm), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        stopRecording();
                        playVideo(videoId, title, thumbnail, skipUpdate);
                    }
                });
                snackbar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                });
                snackbar.show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }

    }
}
