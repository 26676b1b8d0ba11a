/*
 * Robolectric tests of PlayerActivity3, which shows the video page in a WebView and records audio
 * over it. setUp grants permissions, turns on "AvailableUpdate", opens the first "country" search
 * result, checks that it routes to PlayerActivity3, and accepts the store dialog. The controller
 * is kept so that a test can pause the activity. The tests cover page loading, back held during
 * load, recording and stopping, stopping on pause, and silence.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.filter.DatabaseManager;
import app.filter.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivity3Test {
    private ActivityController<PlayerActivity3> controller;
    private PlayerActivity3 player;

    /**
     * Opens "Country Roads Karaoke" from search, with "AvailableUpdate" on: its channel is one that
     * the search marks not embeddable.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefsHelper.putBoolean2(main, "AvailableUpdate", true);
        Intent intent = TestSupport.openFromSearch(main, "country", 0);
        assertEquals(PlayerActivity3.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(PlayerActivity3.class, intent).setup();
        player = controller.get();
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the dialog click before any test starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Path of the first recording: the title without spaces, in the record folder.
     */
    private File wav() {
        return new File(new File(player.getExternalFilesDir(null), "KaraokeRecord"), "CountryRoadsKaraoke.wav");
    }

    @Test
    public void loadsTheVideoPageAndRecordsOverIt() throws Exception {
        WebView webView = player.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/watch?v=countryrd10", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Returning false leaves the navigation to the WebView itself, so other links stay on this
        // screen.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=other"));

        // Back is held for three seconds while the page loads.
        player.onBackPressed();
        assertFalse(player.isFinishing());

        // Set here rather than in setUp because the silence test needs the opposite input.
        TestSupport.feedMicrophone(false);
        player.findViewById(R.id.micro_image).performClick();
        Thread.sleep(400);
        player.findViewById(R.id.stop_record_btn).performClick();
        assertTrue(wav().length() > 44 + 1000);
        assertEquals(wav().getPath(), new DatabaseManager(player).getRecords().get(0).getLink());

        // Leaving the screen stops a running recording.
        player.findViewById(R.id.micro_image).performClick();
        Thread.sleep(300);
        // Pausing must stop the recording. The unchanged length 300 ms later shows that nothing
        // keeps writing to the second file.
        controller.pause();
        assertEquals(View.GONE, player.findViewById(R.id.stop_record_btn).getVisibility());
        File second = new File(wav().getParent(), "CountryRoadsKaraoke~1.wav");
        long length = second.length();
        Thread.sleep(300);
        assertEquals(length, second.length());

        // Once three seconds have passed, back is no longer held and the activity finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void silenceDeletesTheFileAndShowsTheErrorDialog() throws Exception {
        TestSupport.feedMicrophone(true);
        player.findViewById(R.id.micro_image).performClick();
        assertTrue(wav().exists());
        TestSupport.waitFor(() -> !wav().exists());
        // The error title shows silence as the reason the recording stopped, and the stop button
        // is hidden again.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Recording stopped", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.stop_record_btn).getVisibility());
    }
}
