/*
 * Drives MainActivity under Robolectric to check the recordings page: recordings are made with
 * KaraokeRecorder, the page at pager child 2 is brought into view so it reloads, and the test then
 * reads the row titles, taps a row to check the playback intent, deletes one file to see it
 * pruned, and deletes the other in edit mode. The microphone feed is set through
 * TestSupport.feedMicrophone(false) before the activity is built.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.filter.DatabaseManager;
import app.filter.KaraokeRecorder;

@RunWith(RobolectricTestRunner.class)
public class RecordTabTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() {
        TestSupport.feedMicrophone(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(2131296845);
    }

    /**
     * Records for roughly 300 ms at 22050 Hz with both factors 1 and returns the path that
     * startRecording gave; the test later deletes and checks files at that path, so the
     * recording's file lives there.
     */
    private String record(String title) throws InterruptedException {
        KaraokeRecorder recorder = new KaraokeRecorder(activity, title, "");
        String path = recorder.startRecording(22050, 1f, 1f);
        Thread.sleep(300);
        recorder.stopRecording();
        return path;
    }

    private RecyclerView list() {
        // Looks up child index 2 of the pager, not page position 2, so it relies on the pager
        // keeping its children in that order.
        return pager.getChildAt(2).findViewById(R.id.recycler_view);
    }

    /** Brings the Record tab into view, which reloads it. */
    private List<String> showRecordTab() throws InterruptedException {
        // Leaving the page and coming back triggers the reload; the wait below ends only once a
        // different adapter object is set, so a reload that reused the old adapter would not end
        // it.
        pager.setCurrentItem(0);
        TestSupport.waitFor(() -> true);
        RecyclerView.Adapter before = list().getAdapter();
        pager.setCurrentItem(2);
        TestSupport.waitFor(() -> list().getAdapter() != before);
        List<String> titles = new ArrayList<>();
        for (View row : TestSupport.rows(list())) {
            titles.add(((TextView) row.findViewById(2131296815)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsPlaysAndDeletesRecordings() throws Exception {
        String first = record("First Song");
        String second = record("Second Song");

        List<String> titles = showRecordTab();
        // Newest first: the second recording is row 0. Spaces are dropped from the title, and the
        // size has at most one decimal, e.g. "SecondSong.wav (13.2 kB)" or "(13 kB)".
        assertEquals(2, titles.size());
        assertTrue(titles.get(0), titles.get(0).matches("SecondSong\\.wav \\(\\d+(\\.\\d)? kB\\)"));
        assertTrue(titles.get(1), titles.get(1).startsWith("FirstSong.wav ("));

        // Row 1 is "First Song", so the started VideoViewActivity must carry that file's Uri in
        // "uri" and isAudio set to true.
        TestSupport.rows(list()).get(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(first)).toString(), play.getStringExtra("uri"));
        assertTrue(play.getBooleanExtra("isAudio", false));

        // A recording whose file is gone leaves the list and the table.
        assertTrue(new File(first).delete());
        assertEquals(1, showRecordTab().size());
        // A fresh DatabaseManager reads the stored records, so this checks what was persisted, not
        // what the adapter holds.
        assertEquals(1, new DatabaseManager(activity).getRecords().size());

        // With edit mode on, clicking that view in row 0 removes the row, the file and the stored
        // record, as the three checks below show.
        pager.getChildAt(2).findViewById(R.id.edit_button).performClick();
        TestSupport.rows(list()).get(0).findViewById(2131296465).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(0, list().getAdapter().getItemCount());
        assertFalse(new File(second).exists());
        assertEquals(0, new DatabaseManager(activity).getRecords().size());
    }
}
