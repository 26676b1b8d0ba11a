/*
 * Robolectric tests of PlayerActivity2. Each test first builds MainActivity, then opens the player
 * with an intent that comes either from a search on the main screen or from the intent helper
 * here, which also saves search items under "my_data". The open helper answers the store dialog
 * before any check runs. The tests cover the related list's order and its top-up to twenty, WAV
 * files and their database rows, the score dialog, full screen width, retry after a failed
 * request, a refused permission, and recording stopped by silence.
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
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;
import com.welvelia.karaokelite.model.RecordItem;
import com.welvelia.karaokelite.model.SearchId;
import com.welvelia.karaokelite.model.SearchItem;
import com.welvelia.karaokelite.model.SearchSnippet;
import com.welvelia.karaokelite.model.SearchThumbnails;
import com.welvelia.karaokelite.model.ThumbnailHigh;
import com.welvelia.karaokelite.model.ThumbnailMedium;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.filter.DatabaseManager;
import app.filter.PrefsHelper;
import serialization.DataSerializer;
import standin.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivity2Test {
    private MainActivity main;
    private PlayerActivity2 player;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIn();
        // Every test starts with input that is not silence, and the silence test switches to
        // silence before it records.
        TestSupport.feedMicrophone(false);
        // The main screen comes first, as in the app: its Setting tab records the "GlideHelper" flag.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Granting both permissions up front lets recording start without a prompt. The permission
     * test skips this to see the request and the refusal.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Cleared so that the 120 second video length set by one test does not carry into later
        // tests in the same JVM.
        System.clearProperty("stub.video.seconds");
    }

    /** Opens the player, and answers the store dialog that the "GlideHelper" check shows. */
    private void open(Intent intent) throws InterruptedException {
        player = Robolectric.buildActivity(PlayerActivity2.class, intent).setup().get();
        AlertDialog store = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(store.isShowing());
        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void openFromSearch(String query, int row) throws InterruptedException {
        grantPermissions();
        open(TestSupport.openFromSearch(main, query, row));
    }

    private RecyclerView related() {
        return player.findViewById(R.id.recycler_view);
    }

    /**
     * Each related entry is cast to UploadListItem and its resource video id is read, so both the
     * channel's uploads and the saved search items report ids the same way.
     */
    private List<String> relatedIds() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < related().getAdapter().getItemCount(); i++) {
            ids.add(((com.welvelia.karaokelite.model.UploadListItem) relatedItem(i)).getSnippet().getResourceId().getVideoId());
        }
        return ids;
    }

    /**
     * Reads the adapter's private "videos" list by reflection. Renaming that field makes every
     * related-list check fail through the AssertionError below.
     */
    private Object relatedItem(int position) {
        try {
            java.lang.reflect.Field field = related().getAdapter().getClass().getDeclaredField("videos");
            field.setAccessible(true);
            return ((List) field.get(related().getAdapter())).get(position);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.title_tv)).getText().toString();
    }

    private File recordFolder() {
        return new File(player.getExternalFilesDir(null), "KaraokeRecord");
    }

    /**
     * Checks the standard 44 byte WAV header. The RIFF size at offset 4 must be the file length
     * minus 8, and the data size at offset 40 the length minus 44, so the header must have been
     * rewritten after the last sample. For a 45044 byte file that means 45036 and 45000. Byte 22
     * is the channel count and offset 24 the sample rate. At least 1000 sample bytes must follow,
     * with at least one of them not zero.
     */
    private static void assertCompleteWav(File file) throws Exception {
        try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[44];
            wav.readFully(header);
            assertEquals("RIFF", new String(header, 0, 4, "US-ASCII"));
            assertEquals(file.length() - 8, littleEndian(header, 4));
            assertEquals(2, header[22]);
            assertEquals(22050, littleEndian(header, 24));
            assertEquals(file.length() - 44, littleEndian(header, 40));
            assertTrue(file.length() > 44 + 1000);
            byte[] samples = new byte[1000];
            wav.readFully(samples);
            boolean sound = false;
            for (byte b : samples) {
                sound |= b != 0;
            }
            assertTrue(sound);
        }
    }

    /**
     * Masking each byte with 0xFFL stops negative bytes from sign-extending, and the long result
     * keeps values above 2^31 positive. For example, bytes 0x22 0x56 0x00 0x00 give 0x5622, which
     * is 22050.
     */
    private static long littleEndian(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | (bytes[offset + 1] & 0xFFL) << 8 | (bytes[offset + 2] & 0xFFL) << 16 | (bytes[offset + 3] & 0xFFL) << 24;
    }

    private void record() {
        player.findViewById(R.id.micro_image).performClick();
    }

    @Test
    public void playsRelatedRecordsStopsAndScores() throws Exception {
        openFromSearch("hello", 0);
        assertEquals("Hello - Adele (Karaoke Version)", title());
        TestSupport.waitFor(() -> related().getAdapter() != null);
        // The channel's karaoke and beat uploads, then the rest of the search list.
        assertEquals(List.of("hello00adel", "letitbe0003", "imagine0004", "yesterday05",
                "hello00adel", "hellosong01", "helloagain2", "hellolive07", "hellonoby08"), relatedIds());

        record();
        // Real time has to pass for samples to be captured, enough for the file to pass the 1000
        // byte check.
        Thread.sleep(500);
        player.findViewById(R.id.stop_record_btn).performClick();
        // The file name is the video title with its spaces and punctuation dropped, plus ".wav".
        File first = new File(recordFolder(), "HelloAdeleKaraokeVersion.wav");
        assertCompleteWav(first);
        ArrayList<RecordItem> records = new DatabaseManager(player).getRecords();
        assertEquals(1, records.size());
        assertEquals(first.getPath(), records.get(0).getLink());

        // A second recording of the same song gets a new name, and the video's end stops it.
        record();
        Thread.sleep(300);
        // Advancing the main looper six seconds carries playback past the video's end in this
        // setup, which ends the recording without a stop tap.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.GONE, player.findViewById(R.id.stop_record_btn).getVisibility());
        assertCompleteWav(new File(recordFolder(), "HelloAdeleKaraokeVersion~1.wav"));
        assertCompleteWav(first);
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score.isShowing());
        TestSupport.waitFor(() -> true);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // About five seconds of singing scores half of that, shown one above.
        assertEquals("3", ((TextView) score.findViewById(R.id.score_tv)).getText().toString());
        score.dismiss();

        // Without a recording running, a related row switches the video in place at once.
        TestSupport.rows(related()).get(1).performClick();
        assertEquals("Let It Be Karaoke", title());

        // While recording, a related video first asks.
        record();
        TestSupport.rows(related()).get(2).performClick();
        assertEquals("Let It Be Karaoke", title());
        View parent = player.findViewById(R.id.parent_layout);
        TestSupport.waitFor(() -> TestSupport.hasView(parent, Snackbar.SnackbarLayout.class));
        // Stopping ends the recording that is still running.
        player.findViewById(R.id.stop_record_btn).performClick();
    }

    /**
     * Builds the search item shape the player reads back from "my_data": the id is "saved" plus
     * the index, and both thumbnail URLs are derived from it.
     */
    private static SearchItem searchItem(int i) {
        SearchItem item = new SearchItem();
        item.setId(new SearchId("saved" + i));
        SearchSnippet snippet = new SearchSnippet();
        snippet.setTitle("Saved " + i);
        SearchThumbnails thumbnails = new SearchThumbnails();
        thumbnails.setMedium(new ThumbnailMedium("https://i.ytimg.com/vi/saved" + i + "/mqdefault.jpg"));
        thumbnails.setHigh(new ThumbnailHigh("https://i.ytimg.com/vi/saved" + i + "/hqdefault.jpg"));
        snippet.setThumbnails(thumbnails);
        item.setSnippet(snippet);
        return item;
    }

    private Intent intent(String videoId, String channelId, int savedItems) {
        ArrayList<SearchItem> saved = new ArrayList<>();
        for (int i = 0; i < savedItems; i++) {
            saved.add(searchItem(i));
        }
        // With savedItems at 0 an empty list is stored, so the related list holds only the
        // channel's uploads.
        PrefsHelper.putString2(RuntimeEnvironment.getApplication(), "my_data", new DataSerializer().serialize(saved));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity2.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("title", "Song");
        intent.putExtra("thumbnail", "https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg");
        intent.putExtra("channelId", channelId);
        intent.putExtra("from", 1);
        return intent;
    }

    @Test
    public void relatedListIsToppedUpToTwenty() throws Exception {
        grantPermissions();
        open(intent("hellosong01", "UCbeatboxkaraoke002", 25));
        TestSupport.waitFor(() -> related().getAdapter() != null);
        List<String> ids = relatedIds();
        // Four channel uploads plus sixteen saved items make twenty, so saved16 to saved24 are
        // left out. saved0 is at index 4 and saved15 at index 19.
        assertEquals(20, ids.size());
        // The channel's uploads all hold "karaoke" or "beat".
        assertEquals(List.of("hellosong01", "helloagain2", "hellolive07", "hellobro009", "saved0"), ids.subList(0, 5));
        assertEquals("saved15", ids.get(19));
    }

    @Test
    public void fullScreenInPortraitTakesTheLandscapeWidth() throws Exception {
        grantPermissions();
        open(intent("hello00adel", "UCsingalongstudio01", 0));
        Point portrait = new Point();
        player.getWindowManager().getDefaultDisplay().getSize(portrait);
        ViewGroup playerView = player.findViewById(R.id.youtube_view);
        playerView.getChildAt(1).performClick();
        // Full screen in portrait sets the width to the longer display side. On a 480 by 800
        // display that is 800.
        assertEquals(Math.max(portrait.x, portrait.y), playerView.getLayoutParams().width);
    }

    @Test
    public void aFailedRequestShowsRetryAndRetryLoads() throws Exception {
        String port = System.getProperty(YouTubeStandIn.PORT_PROPERTY);
        // With the port property at 1 the player's request fails, which shows up as the visible
        // error layout. The finally block restores the old value so the retry and later tests
        // reach the usual port.
        System.setProperty(YouTubeStandIn.PORT_PROPERTY, "1");
        try {
            grantPermissions();
            open(intent("hello00adel", "UCsingalongstudio01", 0));
            TestSupport.waitFor(() -> player.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty(YouTubeStandIn.PORT_PROPERTY, port);
        }
        player.findViewById(R.id.retry_button).performClick();
        TestSupport.waitFor(() -> related().getAdapter() != null);
        // Four entries are the channel's uploads, because this intent saved no search items.
        assertEquals(4, related().getAdapter().getItemCount());
        assertEquals(View.GONE, player.findViewById(R.id.error_layout).getVisibility());
    }

    @Test
    public void scoreOverNinetySecondsIsBetweenSixtySevenAndAHundred() throws Exception {
        System.setProperty("stub.video.seconds", "120");
        grantPermissions();
        open(intent("hello00adel", "UCsingalongstudio01", 0));
        // Runs past the end of the 120 second video, then two more seconds for the score dialog to
        // appear. The assert message shows the score when it falls outside the range.
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int score = Integer.parseInt(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.score_tv)).getText().toString());
        assertTrue(String.valueOf(score), score >= 67 && score <= 100);
    }

    @Test
    public void aRefusedPermissionShowsThePermissionDialogAndNothingRecords() throws Exception {
        open(intent("hello00adel", "UCsingalongstudio01", 0));
        // With no permissions granted, the player requests them when it opens, asking for audio
        // recording first.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(player).getLastRequestedPermission().requestedPermissions[0]);
        player.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Permission needed", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.dismiss();
        record();
        assertEquals(View.GONE, player.findViewById(R.id.stop_record_btn).getVisibility());
        // Passes whether the folder was never made or is empty.
        assertFalse(recordFolder().exists() && recordFolder().list().length > 0);
    }

    @Test
    public void silenceStopsTheRecordingAndDeletesItsFile() throws Exception {
        TestSupport.feedMicrophone(true);
        grantPermissions();
        open(intent("hello00adel", "UCsingalongstudio01", 0));
        record();
        File file = new File(recordFolder(), "Song.wav");
        // The file exists as soon as recording starts, then silence deletes it, shows the error
        // dialog and adds no record row.
        assertTrue(file.exists());
        TestSupport.waitFor(() -> !file.exists());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("Recording stopped", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.stop_record_btn).getVisibility());
        assertFalse(new DatabaseManager(player).getRecords().size() > 0);
    }
}
