/*
 * Plays a video in an embedded WebViewPlayerFragment, lets the user record singing over it, and
 * shows a strip of related videos plus an end-of-song score. onCreate reads intent extras and
 * preferences, adds the fragment, builds the recorder and wires the click handlers. The fragment
 * then calls back into onVideoPlaying, onVideoPaused and onVideoEnded, which drive the equalizer
 * bars, a per-second timer and the score dialog. setChannelId starts a chain of ChannelApi, then
 * PlaylistApi, then VideoApi, and each step fills the shared uploadItems list before showRelated
 * displays it. The recording flag is shared by onClick, stopRecording and playVideo, so the video
 * cannot be switched mid-recording without confirmation.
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.welvelia.karaokelite.fragment.WebViewPlayerFragment;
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
 * Serves as the single click listener for all six clickable views wired in onCreate. It also
 * receives the runtime-permission result for request code 0.
 */
public class PlayerActivity2 extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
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
    @Bind(R.id.content_layout)
    ScrollView contentLayout;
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
    /**
     * This field is not bound by ButterKnife. onVideoEnded points it at the TextView inside the
     * freshly inflated score dialog, so it is null until the first score is shown; scoreRunnable
     * checks for that.
     */
    TextView scoreTV;
    @Bind(R.id.micro_image)
    ImageView microImage;

    /**
     * Read from the "AutoStart" preference. It is passed to the fragment's arguments and to every
     * later loadVideo call.
     */
    private boolean autoStart = true;

    private KaraokeRecorder recorder;
    private String videoId = "";
    /**
     * Set to true when the user taps record, and back to false only in stopRecording. playVideo
     * reads it to decide whether to ask for confirmation before switching videos.
     */
    private boolean recording = false;
    /**
     * Holds the path returned by recorder.startRecording. stopRecording empties it, so anything
     * that needs the path must read it before calling stopRecording.
     */
    private String recordedFilePath = "";

    private boolean pendingReset = false;

    /**
     * The score the count-up animation climbs toward. It is computed in onVideoEnded.
     */
    private int targetScore = 0;
    /**
     * The value currently shown in scoreTV. It is reset to 0 before each count-up.
     */
    private int displayedScore = 0;
    /**
     * Seconds of playback counted by timerRunnable since the last score. It is reset to 0 once a
     * score has been computed.
     */
    private int elapsedSeconds = 0;

    /**
     * Created with no Looper argument while the activity is being constructed, so it posts to the
     * main thread. That is why both runnables can touch views directly.
     */
    private Handler handler =  new Handler();

    /**
     * Adds one to displayedScore every 10 ms and re-posts itself while displayedScore has not
     * passed targetScore. The chain also stops if scoreTV is null, and onPause removes any pending
     * step.
     */
    private Runnable scoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (displayedScore <= targetScore){
                displayedScore++;
                if (scoreTV != null) {
                    scoreTV.setText(String.valueOf(displayedScore));
                    handler.postDelayed(scoreRunnable, 10);
                }
            }
        }
    };

    /**
     * Adds one second per tick and re-posts itself every 1000 ms until onVideoPaused, onVideoEnded
     * or onPause removes it.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            elapsedSeconds++;
            handler.postDelayed(timerRunnable, 1000);
        }
    };

    /**
     * Both permissions are always requested together with request code 0, which is the code
     * onRequestPermissionsResult handles.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Starts as true because below API 23 onCreate makes no runtime request. On API 23 and above,
     * onCreate sets it to false until a check or a result confirms both permissions.
     */
    private boolean permissionsGranted = true;

    /**
     * The list given to RelatedAdapter. loadUploadId clears it, the channel chain fills it, and
     * showRelated tops it up from the search or favourite list.
     */
    private ArrayList<UploadListItem> uploadItems = new ArrayList<>();
    private String channelId = "";
    /**
     * Filled in onCreate from the "my_data" preference when the "from" extra is 1.
     */
    private ArrayList<SearchItem> searchItems = new ArrayList<>();

    /**
     * Filled in onCreate from the "my_data" preference when the "from" extra is 2. It is used only
     * if searchItems is empty.
     */
    private ArrayList<FavouriteItem> favouriteItems = new ArrayList<>();

    /**
     * Appends converted search items or, failing those, favourite items until uploadItems holds 20
     * entries or the source runs out. Example: 15 channel uploads and 10 search items leads to 5
     * search items being added, giving 20. The null checks cover a Gson parse in onCreate that
     * produced no list.
     */
    private void showRelated() {
        if (searchItems != null && searchItems.size() > 0) {
            int i = 0;
            while (uploadItems.size() < 20 && searchItems.size() > i) {
                uploadItems.add(toUploadItem(searchItems.get(i)));
                i++;
            }
        } else if (favouriteItems != null && favouriteItems.size() > 0) {
            int i = 0;
            while (uploadItems.size() < 20 && favouriteItems.size() > i) {
                uploadItems.add(toUploadItem(favouriteItems.get(i)));
                i++;
            }
        }

        // Ends the loading state that loadUploadId started. A new adapter is built on every call,
        // so the strip always reflects the current uploadItems.
        recyclerView.setVisibility(View.VISIBLE);
        rotateLoading.stop();

        RelatedAdapter adapter = new RelatedAdapter(PlayerActivity2.this, uploadItems);
        recyclerView.setAdapter(adapter);
    }

    /**
     * sampleRate, volume and gain are read once in onCreate and passed to recorder.startRecording
     * for each new recording.
     */
    private int sampleRate;
    private float volume;
    private float gain;
    /**
     * autoStop decides whether onVideoEnded stops an active recording. scoreAfter decides whether
     * playback is timed and scored.
     */
    private boolean autoStop;
    private boolean scoreAfter;

    /**
     * While true, onBackPressed does nothing. onCreate sets it during fragment setup and clears it
     * 3 seconds later, or at once if setup throws.
     */
    private boolean ignoreBack = false;

    /**
     * The dialog appears only when the "GlideHelper" preference is false and a connection is
     * available. It cannot be cancelled, so its single button, which opens the market link, is the
     * only way to close it.
     */
    private void showUpdateDialog() {
        try {
            if (!PrefsHelper.getBoolean2(PlayerActivity2.this, "GlideHelper", true)) {
                if (ConnectionUtils.isConnected(PlayerActivity2.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity2.this);
                    builder.setTitle(getString(R.string.title));
                    builder.setMessage(getString(R.string.message));
                    builder.setCancelable(false)
                            .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openMarket();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        } catch (Exception e) {
            // Any exception here, such as showing a dialog when the activity is not running, is
            // only logged.
            Log.e("PlayerActivity", "activity not running");
        }
    }

    /**
     * Decodes the Base64 value from SongTitleFilter as UTF-8 text and appends it to the market1
     * string resource to form the link.
     */
    private void openMarket() {
        try {
            byte[] l = Base64.decode(SongTitleFilter.encodedStringOne, Base64.DEFAULT);
            String lk = new String(l, "UTF-8");
            Uri uri = Uri.parse(getString(R.string.market1) + lk);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists from API 21, so older versions use
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET instead. Both branches open the target in a
            // separate task with no history entry.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.market2) + lk)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after the recorder reports its limit. The OK button only dismisses the dialog.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity2.this);
            builder.setTitle(getString(R.string.error_title));
            builder.setMessage(getString(R.string.error_msg));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error add view");
        }
    }

    /**
     * The dialog cannot be cancelled. The positive button only closes it; the negative button asks
     * for the permissions again through requestRecordPermissions.
     */
    private void showPermissionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity2.this);
            builder.setTitle(getString(R.string.perm_title));
            builder.setMessage(getString(R.string.perm_msg));
            builder.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton(getString(R.string.perm_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestRecordPermissions(permissions, 0);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "activity not running");
        }
    }

    /**
     * onClick calls this only after it has set recording to true and updated the labels. Any
     * failure here rolls the UI back through stopRecording.
     */
    private void startRecordingAnimation() {
        try {
            // The guard avoids starting a second recording over a running one. In that case the
            // previous recordedFilePath is kept.
            if (!recorder.isRecording()) {
                recordedFilePath = recorder.startRecording(sampleRate, gain, volume);
            }
            // The system fade-out, run for 1000 ms, reversed and repeated forever, makes the label
            // blink. The same Animation instance is given to both labels so they blink in step
            // until stopRecording clears them.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
            animation.setDuration(1000);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            recordingTV.startAnimation(animation);
            recordingTVTb.startAnimation(animation);
        } catch (Exception e) {
            Log.e("PlayerActivity", "error x");
            stopRecording();
        }
    }

    /**
     * This is called from the stop buttons, onPause, onVideoEnded, the recording-limit listener,
     * the snackbar action and the failure path of startRecordingAnimation, including when nothing
     * is recording. The UI and flags are reset before recorder.stopRecording, so they are reset
     * even if the recorder call throws.
     */
    private void stopRecording() {
        try {
            recording = false;
            recordedFilePath = "";
            stopRecordBtn.setVisibility(View.GONE);
            stopRecordBtnTb.setVisibility(View.GONE);
            recordingTV.setText(getString(R.string.click_to_record));
            recordingTV.clearAnimation();
            recordingTVTb.setText(getString(R.string.click_to_record));
            recordingTVTb.clearAnimation();
            recorder.stopRecording();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error xx");
        }
    }

    /**
     * Shows a long toast; a failure to show it is only logged.
     */
    public void showPlayableError() {
        try {
            Toast.makeText(PlayerActivity2.this, getString(R.string.error_playable),
                    Toast.LENGTH_LONG).show();
        }catch (Exception e) {
            Log.e("ss", "onError");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the first 3 seconds after onCreate. Otherwise the activity
        // finishes with a slide-out-right exit animation.
        if (!ignoreBack) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    /**
     * The two stop buttons share one case, and the microphone image plus both recording labels
     * share the record case. This covers the portrait and landscape copies of each control.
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
                // Without both permissions a tap only asks for them again. The user must tap once
                // more after granting them.
                if (permissionsGranted) {
                    // Taps while already recording are ignored. The labels and stop buttons are
                    // switched before recording starts, and stopRecording undoes them if starting
                    // fails.
                    if (!recording) {
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);
                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);
                        recording = true;
                        startRecordingAnimation();
                    }
                } else {
                    requestRecordPermissions(permissions, 0);
                }
                break;
            case R.id.retry_button:
                // Restarts the whole related-list chain with the last channel id, from the error
                // layout's retry button.
                loadUploadId(channelId);
                break;
        }
    }

    /**
     * Created in onCreate. playVideo, onVideoPlaying and the orientation code all reach the player
     * through this field.
     */
    WebViewPlayerFragment playerFragment;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                contentLayout.setVisibility(View.VISIBLE);
                recordLayoutTb.setVisibility(View.GONE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                if (playerFragment.getView() != null) {
                    playerFragment.getView().setLayoutParams(params);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                contentLayout.setVisibility(View.GONE);
                recordLayoutTb.setVisibility(View.VISIBLE);
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                if (playerFragment.getView() != null) {
                    playerFragment.getView().setLayoutParams(params);
                }
                break;
        }
    }

    /**
     * setContentView must run before ButterKnife.bind, because binding looks the views up in the
     * inflated layout. Every later step in this method uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        autoStart = PrefsHelper.getBoolean2(PlayerActivity2.this, "AutoStart", true);
        setContentView(R.layout.player_activity2);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        String title = "";
        String thumbnail = "";

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Missing string extras stay null. The title is shown as-is, and videoId and channelId
            // are passed to the fragment.
            videoId = getIntent().getExtras().getString("videoId");
            title = getIntent().getExtras().getString("title");
            thumbnail = getIntent().getExtras().getString("thumbnail");
            channelId = getIntent().getExtras().getString("channelId");
            try {
                // "from" selects which list the shared "my_data" preference holds: 1 for search
                // results, 2 for favourites. A parse failure is printed and leaves the list as it
                // was.
                if (getIntent().getExtras().getInt("from") == 1) {
                    searchItems = new Gson().fromJson(
                            PrefsHelper.getString2(PlayerActivity2.this, "my_data", ""),
                            new TypeToken<List<SearchItem>>() { }.getType());
                } else if (getIntent().getExtras().getInt("from") == 2) {
                    favouriteItems = new Gson().fromJson(
                            PrefsHelper.getString2(PlayerActivity2.this, "my_data", ""),
                            new TypeToken<List<FavouriteItem>>() { }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        titleTV.setText(title);

        try {
            // Back is blocked while the fragment transaction is set up, then unblocked by a
            // delayed post 3000 ms later.
            ignoreBack = true;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            playerFragment = WebViewPlayerFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("videoId", videoId);
            bundle.putBoolean("autoStart", autoStart);
            bundle.putString("channelId", channelId);
            playerFragment.setArguments(bundle);
            // The fragment replaces whatever is in the fragment_youtube container and is tagged
            // "WebViewPlayerFragment".
            fragmentTransaction.replace(R.id.fragment_youtube, playerFragment, "WebViewPlayerFragment");
            fragmentTransaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.commit();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreBack = false;
                }
            }, 3000);
        } catch (Exception e) {
            ignoreBack = false;
        }

        // Makes the related strip scroll horizontally. setHasFixedSize tells the RecyclerView that
        // its own size does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(PlayerActivity2.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        equalizerView1.stopBars();
        equalizerView2.stopBars();
        // The recorder starts with the intent's title and thumbnail. playVideo later replaces them
        // with setFileName and setArtist for each newly chosen video.
        recorder = new KaraokeRecorder(PlayerActivity2.this, title, thumbnail);
        recorder.setIntervalMs(100);
        recorder.setListener(new KaraokeRecorder.RecordingListener() {
            @Override
            public void onRecordingLimit() {
                // The listener hops to the UI thread before touching views, because the recorder
                // may call it from another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The file is deleted before stopRecording, because stopRecording
                            // empties recordedFilePath. If the order were swapped, the delete
                            // would target an empty path.
                            File file = new File(recordedFilePath);
                            file.delete();
                            stopRecording();
                        } catch (Exception e) {
                            Log.e("PlayerActivity", "Error when delete file");
                        }
                        // This runs outside the try block, so the error dialog appears even if
                        // deleting or stopping failed.
                        showErrorDialog();
                    }
                });
            }
        });

        stopRecordBtn.setOnClickListener(this);
        recordingTV.setOnClickListener(this);
        recordingTVTb.setOnClickListener(this);
        stopRecordBtnTb.setOnClickListener(this);
        retryBtn.setOnClickListener(this);
        microImage.setOnClickListener(this);

        // FragmentTransaction.commit runs asynchronously, so the fragment's view usually does not
        // exist yet here. The null checks skip the layout change in that case.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            if (playerFragment.getView() != null) {
                playerFragment.getView().setLayoutParams(params);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            if (playerFragment.getView() != null) {
                playerFragment.getView().setLayoutParams(params);
            }
        }

        showUpdateDialog();

        // The defaults are a sample rate of 22050, gain and volume of 1.0, and AutoStop and
        // ScoreAfter both on.
        sampleRate = PrefsHelper.getInt2(PlayerActivity2.this, "SampleRate", 22050);
        autoStop = PrefsHelper.getBoolean2(PlayerActivity2.this, "AutoStop", true);
        scoreAfter = PrefsHelper.getBoolean2(PlayerActivity2.this, "ScoreAfter", true);
        gain = PrefsHelper.getFloat2(PlayerActivity2.this, "Gain", 1.0F);
        volume = PrefsHelper.getFloat2(PlayerActivity2.this, "Volume", 1.0F);

        // Runtime permissions exist from API 23. Clearing the flag first means record taps ask
        // again until the result or an immediate check sets it back to true.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionsGranted = false;
            requestRecordPermissions(permissions, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are unbound before the recorder is released. The recorder was created in
        // onCreate, so it is not null here.
        ButterKnife.unbind(this);
        recorder.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so the 3-second ignoreBack window
        // applies to it as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the activity ends any recording and removes both pending runnables, so neither
        // the score count nor the timer keeps running in the background.
        try{
            stopRecording();
            if (handler != null) {
                handler.removeCallbacks(scoreRunnable);
                handler.removeCallbacks(timerRunnable);
            }
        }catch (Exception e) {
            Log.e("on pause","error");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // The first grant result is checked, and then both permissions are re-checked
            // directly. Partial grants still count as denied and bring up the explanation dialog.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if ((ContextCompat.checkSelfPermission(PlayerActivity2.this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(PlayerActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)) {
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when playback finishes. An active recording is stopped only if autoStop is on, and a
     * score is shown only if scoreAfter is on and at least one second was timed.
     */
    public void onVideoEnded() {
        try {
            if (recording && autoStop) {
                stopRecording();
            }
            equalizerView1.stopBars();
            equalizerView2.stopBars();
            if (scoreAfter) {
                handler.removeCallbacks(timerRunnable);
                if (elapsedSeconds > 0) {
                    displayedScore = 0;
                    // Short sessions score by play time; longer ones get a random score of 66..99
                    if (elapsedSeconds < 90) {
                        // Example: 60 seconds of play gives a target of 30, and 89 seconds gives
                        // 44.
                        targetScore = elapsedSeconds / 2;
                    }else {
                        Random rand = new Random();
                        targetScore = rand.nextInt(34) + 66;
                    }
                    // The counter is reset so the next video is timed from zero.
                    elapsedSeconds = 0;
                    // The layout is inflated without a parent because the dialog hosts it. scoreTV
                    // is re-pointed at each new dialog's TextView.
                    View view = getLayoutInflater().inflate(R.layout.score_layout, null);
                    scoreTV = view.findViewById(R.id.score_tv);

                    AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity2.this);
                    builder.setView(view);
                    builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // Starts the count-up from 0. displayedScore was reset above.
                    handler.postDelayed(scoreRunnable, 10);
                }
            }
        } catch (Exception e) {
            Log.e("ss", "on video ended error");
        }
    }

    /**
     * Pausing stops the timer but keeps elapsedSeconds, so resumed playback adds to the same
     * total.
     */
    public void onVideoPaused() {
        try {
            equalizerView1.stopBars();
            equalizerView2.stopBars();
            if (scoreAfter) {
                handler.removeCallbacks(timerRunnable);
            }
        } catch (Exception e) {
            Log.e("ss", "on pause error");
        }
    }

    public void onVideoPlaying() {
        try {
            // Asks the fragment to go back to fullscreen when the device is in landscape.
            playerFragment.restoreFullscreenIfLandscape();
            equalizerView1.animateBars();
            equalizerView2.animateBars();
            if (scoreAfter) {
                // Every play event restarts the tick chain, removing any pending tick first so
                // that chains never stack. Pause and end remove it by callback.
                handler.removeCallbacks(timerRunnable);
                handler.postDelayed(timerRunnable, 1000);
            }
        } catch (Exception e) {
            Log.e("ss", "on playing error");
        }
    }

    /**
     * This is the second step of the related chain. It fetches the items of the channel's uploads
     * playlist.
     */
    private void loadUploadList(String playlistId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("playlistId", playlistId);

        PlaylistApi playlistFetcher = new PlaylistApi(this);

        playlistFetcher.setResultHandler(new PlaylistApi.ResultHandler() {
            @Override
            public void onResult(Object response) {
                try {
                    UploadListResult result = (UploadListResult) response;
                    if (result.getItems().size() > 0) {
                        String videoIds = "";
                        // The response list replaces uploadItems, then is filtered in place.
                        // Removing through the iterator avoids a ConcurrentModificationException.
                        uploadItems = result.getItems();
                        Iterator<UploadListItem> it = uploadItems.iterator();
                        while (it.hasNext()) {
                            UploadListItem item = it.next();
                            String title = item.getSnippet().getTitle().toLowerCase();
                            // The test ignores case. "Song Title (Karaoke Version)" is kept; "Live
                            // Concert" is removed.
                            if (title.contains("karaoke") || title.contains("beat")) {
                                videoIds += item.getSnippet().getResourceId().getVideoId() + ",";
                            } else {
                                it.remove();
                            }
                        }
                        if (!videoIds.isEmpty()) {
                            // The trailing comma is cut before the ids go to VideoApi. For
                            // example, "a1,b2," becomes "a1,b2".
                            loadVideoDetails(videoIds.substring(0, videoIds.length() - 1));
                        } else {
                            // When no title matches, uploadItems is empty and showRelated fills it
                            // from the search or favourite list.
                            showRelated();
                        }
                    } else {
                        showRelated();
                    }
                } catch (Exception e) {
                    Log.e("OnCompleteResponse", "search error");
                }
            }
        });

        // Any fetch error stops the spinner and shows the error layout, whose retry button calls
        // loadUploadId again.
        playlistFetcher.setErrorHandler(new PlaylistApi.ErrorHandler() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("PlayerActivity",error);
                }
            }
        });

        playlistFetcher.requestPlaylist(params, this);
    }

    /**
     * This is the third step of the related chain. It fetches duration and embeddable status for
     * the comma-separated ids kept by loadUploadList.
     */
    private void loadVideoDetails(String vI) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", vI);

        VideoApi videoDetailsFetcher = new VideoApi(this);

        videoDetailsFetcher.setResultHandler(new VideoApi.ResultHandler() {
            @Override
            public void onResult(Object response) {
                try {
                    VideoResult result = (VideoResult) response;
                    if (result.getItems() != null) {
                        // The i-th result is applied to the i-th upload item, which relies on
                        // VideoApi returning the videos in request order. If there are more
                        // results than items, the exception is logged and showRelated is not
                        // reached.
                        for (int i = 0; i< result.getItems().size(); i++) {
                            uploadItems.get(i).setDuration(
                                    formatDuration(result.getItems().get(i).getContentDetails().getDuration()));
                            uploadItems.get(i).setEmbeddable(result.getItems().get(i).getStatus().isEmbeddable());
                        }
                    }
                    showRelated();
                } catch (Exception e) {
                    Log.e("OnCompleteResponse", "duration error");
                }
            }
        });

        videoDetailsFetcher.setErrorHandler(new VideoApi.ErrorHandler() {
            @Override
            public void onError(String error) {
                try {
                    rotateLoading.stop();
                    errorLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("MainActivity",error);
                }
            }
        });

        videoDetailsFetcher.requestVideo(params, this);
    }

    // Turns an ISO 8601 duration such as "PT4M13S" into "4:13"
    private String formatDuration(String s) {
        try {
            // Drops the leading "PT". For example, "PT1H2M3S" becomes "1H2M3S".
            s = s.substring(2);
            String[] shortLabels = new String[]{"H", "M", "S"};
            String[] result = new String[3];
            // Each unit is handled in H, M, S order. The digits before its label are taken and
            // padded to two places, and the string is cut just past the label. An absent unit is
            // left empty.
            for (int x = 0; x < shortLabels.length; x++) {
                int index = s.indexOf(shortLabels[x]);
                if (index != -1) {
                    String part = s.substring(0, index);
                    s = s.substring(part.length() + 1);
                    if (part.length() == 1) {
                        part = "0" + part;
                    }
                    result[x] = part;
                } else {
                    result[x] = "";
                }
            }

            // s is reused to build the output. The hour appears only when present, and minutes and
            // seconds fall back to "00".
            s = "";

            if (!result[0].isEmpty()) {
                s += result[0] + ":";
            }

            if (!result[1].isEmpty()) {
                s += result[1] + ":";
            } else {
                s += "00:";
            }

            if (!result[2].isEmpty()) {
                s += result[2];
            } else {
                s += "00";
            }

            // One leading zero is removed. For example, "01:02:03" becomes "1:02:03", and "PT45S"
            // gives "00:45", which becomes "0:45".
            if (s.startsWith("0")){
                s = s.substring(1);
            }
        } catch (Exception e) {}

        return s;
    }

    /**
     * Called by the player fragment with the channel of the video; starts the related list.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        loadUploadId(channelId);
    }

    /**
     * This is the first step of the related chain. It shows the spinner, hides the list and error
     * layout, and empties uploadItems before asking ChannelApi for the channel's details.
     */
    public void loadUploadId(String channelId) {
        try {
            if (!rotateLoading.isStart()) {
                rotateLoading.start();
            }
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            uploadItems.clear();

            HashMap<String, String> params = new HashMap<>();
            params.put("id", channelId);

            ChannelApi uploadIdFetcher = new ChannelApi(this);

            uploadIdFetcher.setResultHandler(new ChannelApi.ResultHandler() {
                @Override
                public void onResult(Object response) {
                    try {
                        UploadIdResult result = (UploadIdResult) response;
                        if (result.getItems().size() > 0) {
                            // Only the first channel item is used. Its uploads playlist id is
                            // passed on to loadUploadList.
                            String uploadId = result.getItems().get(0).getContentDetails().getRelatedPlaylists().getUploads();
                            loadUploadList(uploadId);
                        } else {
                            showRelated();
                        }
                    } catch (Exception e) {
                        Log.e("OnCompleteResponse", "search error");
                    }
                }
            });

            uploadIdFetcher.setErrorHandler(new ChannelApi.ErrorHandler() {
                @Override
                public void onError(String error) {
                    try {
                        rotateLoading.stop();
                        errorLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("PlayerActivity",error);
                    }
                }
            });

            uploadIdFetcher.requestUploadId(params, this);

        } catch (Exception e) {
            Log.e("PlayerActivity", "unknown error");
        }
    }

    /**
     * If both permissions are already held, the flag is set at once and no callback follows.
     * Otherwise the system request reports back to onRequestPermissionsResult with this code.
     */
    private void requestRecordPermissions(String[] permissions, int code) {
        if (ContextCompat.checkSelfPermission(PlayerActivity2.this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(PlayerActivity2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = true;
        } else {
            ActivityCompat.requestPermissions(PlayerActivity2.this, permissions, code);
        }
    }

    /**
     * Copies the video id, high and medium thumbnails, title, channel id and duration into the
     * upload-list shape the adapter expects. The embeddable flag is not set here.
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
     * Same mapping as for search items, except that the video id comes directly from the
     * favourite's id.
     */
    private UploadListItem toUploadItem(FavouriteItem item) {
        UploadListResourceId resourceId = new UploadListResourceId();
        resourceId.setVideoId(item.getId());

        UploadListThumbnail thumbnail = new UploadListThumbnail();
        thumbnail.setHigh(item.getSnippet().getThumbnails().getHigh());
        thumbnail.setMedium(item.getSnippet().getThumbnails().getMedium());

        UploadListSnippet snippet = new UploadListSnippet();
        snippet.setTitle(item.getSnippet().getTitle());
        snippet.setChannelId(item.getSnippet().getChannelId());
        snippet.setResourceId(resourceId);
        snippet.setThumbnails(thumbnail);

        UploadListItem uploadListItem = new UploadListItem();
        uploadListItem.setDuration(item.getDuration());
        uploadListItem.setSnippet(snippet);

        return uploadListItem;
    }

    /**
     * While recording, this asks for confirmation instead of switching. Otherwise it either hands
     * off to PlayerActivity3 or loads the new video into the existing fragment.
     */
    public void playVideo(final String videoId,final String title,final String thumbnail,final boolean force) {
        try {
            if (!recording) {
                // When the "AvailableUpdate" preference is true and force is false, the video is
                // opened in PlayerActivity3 and this activity finishes.
                if (!force && PrefsHelper.getBoolean2(PlayerActivity2.this, "AvailableUpdate", false)) {
                    Intent intent = new Intent(PlayerActivity2.this, PlayerActivity3.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("title", title);
                    intent.putExtra("thumbnail", thumbnail);
                    startActivity(intent);
                    finish();
                } else {
                    if (pendingReset) {
                        pendingReset = false;
                        equalizerView1.stopBars();
                        equalizerView2.stopBars();
                    }
                    this.videoId = videoId;
                    titleTV.setText(title);
                    // The video is loaded into the same fragment. The recorder's file name and
                    // artist are updated so the next recording is labelled with the new video.
                    playerFragment.loadVideo(videoId, autoStart);
                    recorder.setFileName(title);
                    recorder.setArtist(thumbnail);
                }
            } else {
                Snackbar snackbar = Snackbar.make(parentLayout, getString(R.string.msg_confirm), Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.dialog_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recording is stopped first, so the repeated call sees recording as
                        // false and takes the switching branch.
                        stopRecording();
                        playVideo(videoId, title, thumbnail, force);
                    }
                });
                // Both overrides only call the base implementation, so this callback adds no
                // behaviour.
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
            // Any failure while switching is shown to the user as a generic error toast.
            Toast.makeText(PlayerActivity2.this, getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }
    }
}
