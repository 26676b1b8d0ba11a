/*
 * One Robolectric test in which "UseYTPlayer" sends the first "hello" search result to
 * PlayerActivity. There the store dialog shows, and the player loads neither the video nor the
 * related list. Accepting the dialog starts a market details intent, and recording still writes a
 * full WAV file and its database row.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.filter.DatabaseManager;
import app.filter.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void opensFromSearchBehindTheStoreCheckAndRecords() throws Exception {
        TestSupport.startStandIn();
        TestSupport.feedMicrophone(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after MainActivity is built but before the search, so that opening the result routes
        // to PlayerActivity.
        PrefsHelper.putBoolean2(main, "UseYTPlayer", true);
        Intent intent = TestSupport.openFromSearch(main, "hello", 0);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Advances six seconds on the main looper so the player's start-up work has run before the
        // checks.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("Hello - Adele (Karaoke Version)", ((TextView) player.findViewById(R.id.title_tv)).getText().toString());

        // The "GlideHelper" check decides for this package: the store dialog shows, and the
        // initialized player loads neither the video nor the related list.
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        TextView screen = (TextView) player.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        // The player fragment's view is a TextView, and its empty text shows that no video was
        // loaded.
        assertEquals("", screen.getText().toString());
        assertNull(((RecyclerView) player.findViewById(R.id.recycler_view)).getAdapter());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(player).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        // Recording works behind it.
        player.findViewById(R.id.micro_image).performClick();
        // Real time has to pass for samples to reach the file before the stop.
        Thread.sleep(400);
        player.findViewById(R.id.stop_record_btn).performClick();
        File wav = new File(new File(player.getExternalFilesDir(null), "KaraokeRecord"), "HelloAdeleKaraokeVersion.wav");
        // The file must hold more than its 44 byte header plus 1000 bytes, and the newest record
        // row must point at it.
        assertTrue(wav.length() > 44 + 1000);
        assertEquals(wav.getPath(), new DatabaseManager(player).getRecords().get(0).getLink());
    }
}
