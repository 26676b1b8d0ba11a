package com.welvelia.karaokelite;

import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welvelia.karaokelite.activity.MainActivity;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.YouTubeStandIn;

/** Starts the stand-in server, drives the search view and waits for the app's async work. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startStandIn() throws Exception {
        YouTubeStandIn.start();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock because background threads run in real time while the
        // main looper only moves when idled.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Posted main-thread work runs only here, so callbacks from background tasks arrive
            // only through this call.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads time between checks.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    /**
     * Searches depth first and returns the first EditText in tree order, or null if there is none.
     */
    public static EditText searchText(View searchView) {
        if (searchView instanceof EditText) {
            return (EditText) searchView;
        }
        if (searchView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) searchView).getChildCount(); i++) {
                EditText found = searchText(((ViewGroup) searchView).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the tree under the view holds a view of the class. */
    public static boolean hasView(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasView(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lays the list out on a tall screen and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        // Forced visible so a list the screen has hidden is still laid out.
        list.setVisibility(View.VISIBLE);
        // A RecyclerView only creates views for rows that fit, so the tall height lets more rows
        // be returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Feeds the microphone at 22050 samples a second: a tone, or silence. Each read blocks as long
     * as the samples it returns last.
     */
    public static void feedMicrophone(boolean silent) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long position;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // position carries over between reads, so the tone stays continuous. sin(position
                // / 10) repeats about every 63 samples, about 350 Hz at 22050, with a peak of
                // 8000.
                for (int i = 0; i < sizeInShorts; i++, position++) {
                    audioData[offsetInShorts + i] = silent ? 0 : (short) (8000 * Math.sin(position / 10.0));
                }
                try {
                    // Paces reads like a real microphone; 2205 samples sleep 100 ms.
                    Thread.sleep(sizeInShorts * 1000L / 22050);
                } catch (InterruptedException e) {
                    // An interrupted read returns 0 samples, a read of nothing.
                    return 0;
                }
                return sizeInShorts;
            }
        });
    }

    /** Searches on the main screen and taps a result; returns the intent that the tap started. */
    public static Intent openFromSearch(MainActivity main, String query, int row) throws InterruptedException {
        submit(main.findViewById(2131296716), query);
        ViewPager pager = main.findViewById(2131296845);
        // The pager's first child is taken as the page holding the results list.
        RecyclerView results = pager.getChildAt(0).findViewById(R.id.recycler_view);
        // An empty or failed search leaves the adapter null, so this wait fails after ten seconds.
        waitFor(() -> results.getAdapter() != null);
        rows(results).get(row).performClick();
        // Null when the tap started nothing.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Types the query into the main screen's search view and submits it as the keyboard does. */
    public static void submit(View searchView, String query) {
        EditText editText = searchText(searchView);
        editText.setText(query);
        // Calls the view's editor listener as the keyboard's search key would.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
