/*
 * Shows a video page in a WebView and lets the user record over it through a KaraokeRecorder.
 * onCreate binds views, loads the page and creates the recorder with the title and thumbnail from
 * the intent extras. It also reads sample rate, gain and volume from preferences and, on API 23
 * and later, requests audio and storage permissions. Taps on the labels or microphone image start
 * a take only while permissionGranted is true and recording is false. The stop buttons, onPause
 * and the recorder's limit callback all go through stopRecording, which resets the shared flags
 * and the paired portrait and landscape ("Tb") controls together.
 */
package com.welvelia.karaokelite.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import app.filter.SongTitleFilter;
import com.welvelia.karaokelite.custom.ConnectionUtils;
import app.filter.KaraokeRecorder;
import com.welvelia.karaokelite.custom.LollipopFixedWebView;
import app.filter.PrefsHelper;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;

public class PlayerActivity3 extends AppCompatActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Stays empty when the launching intent carries no extras, in which case the page URL is built
     * with no id after it.
     */
    private String videoId = "";

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.stop_record_btn)
    LinearLayout stopRecordBtn;
    @Bind(R.id.equalizer_view_1)
    EqualizerView equalizerView1;
    @Bind(R.id.equalizer_view_2)
    EqualizerView equalizerView2;
    @Bind(R.id.content_layout)
    LinearLayout contentLayout;
    @Bind(R.id.webView)
    LollipopFixedWebView mWebView;
    @Bind(R.id.record_layout_tb)
    LinearLayout recordLayoutTb;
    @Bind(R.id.stop_record_btn_tb)
    LinearLayout stopRecordBtnTb;
    @Bind(R.id.recording_tv_tb)
    TextView recordingTVTb;
    @Bind(R.id.recording_tv)
    TextView recordingTV;


    /**
     * UI-level take flag, set in onClick just before startRecording and cleared in stopRecording.
     * This flag, not recorder.isRecording(), is what stops repeated taps from starting a new take.
     */
    private boolean recording = false;
    private KaraokeRecorder recorder;
    /**
     * Path returned by the recorder for the current take. It is only meaningful between
     * startRecording and stopRecording, which resets it to empty, and the limit callback deletes
     * this file.
     */
    private String outputPath = "";
    /**
     * Read once in onCreate from preferences, with defaults of 22050, 1.0 and 1.0, and passed
     * unchanged to every startRecording call.
     */
    private int sampleRate;
    private float gain;
    private float volume;
    @Bind(R.id.micro_image)
    ImageView microImage;
    /**
     * Both permissions are requested together under request code 0, the only code
     * onRequestPermissionsResult handles itself.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Starts true so that below API 23, where onCreate skips the runtime request, taps record
     * straight away. On API 23 and later, onCreate sets it false until a check or result grants
     * both permissions.
     */
    private boolean permissionGranted = true;
    /**
     * While true, onBackPressed ignores presses. onCreate sets it for 3000 ms after starting the
     * page load, or clears it at once if that setup throws.
     */
    private boolean suppressBack = false;

    // asks the user to open the store page when the stored flag is off and the device is online
    private void showUpdateDialog() {

        try {
            // Shows the dialog only when the stored "GlideHelper" flag is false and
            // ConnectionUtils reports a connection. The flag defaults to true, so an unset key
            // shows nothing. The dialog cannot be cancelled, so its one button, which calls
            // openMarket, is the only way to close it.
            if (!PrefsHelper.getBoolean2(PlayerActivity3.this, "GlideHelper", true) && ConnectionUtils.isConnected(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity3.this);
                builder.setTitle(getString(R.string.title));
                builder.setMessage(getString(R.string.message));
                builder.setCancelable(false)
                        .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openMarket();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (Exception e) {
            // Exceptions such as showing a dialog after the activity has gone are logged and
            // swallowed.
            Log.e("PlayerActivity", "activity not running");
        }

    }

    private void openMarket() {
        try {
            // Builds the store URI by appending a Base64-decoded UTF-8 suffix from SongTitleFilter
            // to the market1 resource. If no activity can handle it, it retries with market2 and
            // the same suffix. Anything thrown, including by the fallback start, is only printed.
            String url = SongTitleFilter.encodedStringOne;
            byte[] rw = Base64.decode(url, Base64.DEFAULT);
            String suffix = new String(rw, "UTF-8");
            Uri marketUri = Uri.parse(getString(R.string.market1) + suffix);
            Intent marketUriIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NO_HISTORY keeps the launched page off the back stack, and MULTIPLE_TASK opens it in
            // its own task. NEW_DOCUMENT is used on Lollipop and later, CLEAR_WHEN_TASK_RESET on
            // older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                marketUriIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                marketUriIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                startActivity(marketUriIntent);
            } catch (ActivityNotFoundException e) {
                Intent marketLinkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.market2) + suffix));
                startActivity(marketLinkIntent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Shown after the recorder reports its limit; the OK button only dismisses the dialog.
     */
    private void showErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity3.this);
            builder.setTitle(getString(R.string.error_title));
            builder.setMessage(getString(R.string.error_msg));
            builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error add view");
        }
    }

    /**
     * Shown after a denied or partial grant and cannot be cancelled. The positive button only
     * closes it. The negative button runs requestRecordPermissions again, which either prompts
     * again or, if both permissions are now held, just sets permissionGranted.
     */
    private void showPermissionRationale() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity3.this);
            builder.setTitle(getString(R.string.perm_title));
            builder.setMessage(getString(R.string.perm_msg));
            builder.setCancelable(false)
                    .setPositiveButton(getString(R.string.perm_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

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

    private void startRecording() {
        try {

            // Keeps the existing outputPath if the recorder is already running, and takes the new
            // file path otherwise.
            if (!recorder.isRecording()) {
                outputPath = recorder.startRecording(sampleRate, gain, volume);
            }
            // One Animation instance drives both labels. It runs a 1000 ms fade_out that reverses
            // and repeats forever, so each label pulses every 2 seconds until stopRecording calls
            // clearAnimation.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
            animation.setDuration(1000); //set duration of one animation cycle
            animation.setRepeatMode(Animation.REVERSE); //animation will start from end point once ended.
            animation.setRepeatCount(Animation.INFINITE); //repeat animation indefinitely
            recordingTV.startAnimation(animation);
            recordingTVTb.startAnimation(animation);
            equalizerView1.animateBars();
            equalizerView2.animateBars();
        } catch (Exception e) {
            Log.e("PlayerActivity", "error x");
            // Any failure while starting rolls the flags and UI back to idle.
            stopRecording();
        }

    }

    /**
     * Resets the bars, flags, labels and stop buttons before stopping the recorder, so the screen
     * returns to idle even if recorder.stopRecording throws. It runs whether or not a take is
     * active, since onPause calls it on every pause.
     */
    private void stopRecording() {
        try {
            equalizerView1.stopBars();
            equalizerView2.stopBars();
            recording = false;
            outputPath = "";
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

    @Override
    public void onBackPressed() {
        // Presses are ignored while suppressBack is true. Otherwise the activity finishes and
        // plays slide_out_right, mirroring the slide_in_right used in onCreate.
        if (!suppressBack) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    public void onClick(View v) {
        // The two stop buttons share one case, and the two labels and the microphone image share
        // the start case.
        switch (v.getId()) {
            case R.id.stop_record_btn_tb:
            case R.id.stop_record_btn:
                stopRecording();
                break;
            case R.id.recording_tv_tb:
            case R.id.micro_image:
            case R.id.recording_tv:
                if (permissionGranted) {
                    // Both layouts switch to the recording text and visible stop buttons.
                    // recording is set before startRecording, so further taps during a take do
                    // nothing.
                    if (recording == false) {
                        recordingTV.setText(getString(R.string.recording));
                        stopRecordBtn.setVisibility(View.VISIBLE);
                        recordingTVTb.setText(getString(R.string.recording));
                        stopRecordBtnTb.setVisibility(View.VISIBLE);

                        recording = true;
                        startRecording();
                    }
                } else
                    requestRecordPermissions(permissions, 0);

                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen, shows contentLayout and hides the toolbar record bar.
        // Landscape goes fullscreen and swaps the two. Any other orientation value leaves the
        // layout unchanged. onCreate applies the same rules for the starting orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating or binding throws, the activity shows the install_webview message and
        // finishes before any setup below. Code after this block can therefore rely on every bound
        // view being present.
        try {
            setContentView(R.layout.player_activity3);
            ButterKnife.bind(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.install_webview), Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }


        setSupportActionBar(toolbar);
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

        }

        String title = "";
        String thumbnail = "";
        // title and thumbnail are only passed on to the recorder; videoId builds the page URL.
        if (getIntent().getExtras() != null) {
            videoId = getIntent().getExtras().getString("videoId");
            title = getIntent().getExtras().getString("title");
            thumbnail = getIntent().getExtras().getString("thumbnail");
        }
        try {
            // Set before the page starts loading; the Handler posted below clears it after 3000
            // ms.
            suppressBack = true;
            String videoUrl = "https://www.youtube.com/watch?v=" + videoId;
            // Returning false makes the WebView load each navigated URL itself instead of handing
            // it to another app.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    return false;
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // When the platform gives no default poster, a blank 50 by 50 ARGB_8888 bitmap
                    // is returned instead of null.
                    if (super.getDefaultVideoPoster() == null) {
                        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
                    } else {
                        return super.getDefaultVideoPoster();
                    }
                }
            });
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            mWebView.loadUrl(videoUrl);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    suppressBack = false;
                }
            }, 3000);
        } catch (Exception e) {
            suppressBack = false;
        }

        // The bars start stopped so they only move while a take is running.
        equalizerView1.stopBars();
        equalizerView2.stopBars();
        recorder = new KaraokeRecorder(this, title, thumbnail);
        recorder.setIntervalMs(100);
        // The limit callback changes views, so it runs its work on the UI thread. The file at
        // outputPath is deleted before stopRecording clears that path, so the order matters. The
        // error dialog is shown even if deletion fails.
        recorder.setListener(new KaraokeRecorder.RecordingListener() {
            @Override
            public void onRecordingLimit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            new File(outputPath).delete();
                            stopRecording();
                        } catch (Exception e) {
                            Log.e("PlayerActivity", "Error when delete file");
                        }
                        showErrorDialog();

                    }
                });
            }
        });

        // All five tappable views are routed through onClick.
        stopRecordBtn.setOnClickListener(this);
        recordingTV.setOnClickListener(this);
        recordingTVTb.setOnClickListener(this);
        stopRecordBtnTb.setOnClickListener(this);
        microImage.setOnClickListener(this);

        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.VISIBLE);
            recordLayoutTb.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            contentLayout.setVisibility(View.GONE);
            recordLayoutTb.setVisibility(View.VISIBLE);

        }

        showUpdateDialog();
        // Preferences fall back to a 22050 sample rate and to gain and volume of 1.0 when unset.
        sampleRate = PrefsHelper.getInt2(this, "SampleRate", 22050);
        gain = PrefsHelper.getFloat2(this, "Gain", 1.0f);
        volume = PrefsHelper.getFloat2(this, "Volume", 1f);
        // permissionGranted goes false first, so taps made before the result arrives ask again
        // instead of recording.
        if (Build.VERSION.SDK_INT >= 23) {
            permissionGranted = false;
            requestRecordPermissions(permissions, 0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recorder is null when onCreate finished early, hence the check before destroy.
        ButterKnife.unbind(this);
        if (recorder != null) {
            recorder.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it respects suppressBack and plays the exit
        // animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Any take in progress ends when the activity leaves the foreground.
            stopRecording();
        } catch (Exception e) {
            Log.e("on pause", "error");
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0) {
            // Even when the first result is granted, both permissions are checked again, because
            // the user may grant only one. If either is missing, the rationale dialog is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                } else {
                    permissionGranted = false;
                    showPermissionRationale();
                }
            } else {
                Log.e("ss","3");
                permissionGranted = false;
                showPermissionRationale();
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
     * When both permissions are already held, this sets permissionGranted and shows no system
     * prompt, so no result callback follows. Otherwise the outcome arrives in
     * onRequestPermissionsResult with the given request code.
     */
    private void requestRecordPermissions(String[] permissions, int requestCode) {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }
}
