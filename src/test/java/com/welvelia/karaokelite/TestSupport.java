package com.welvelia.karaokelite;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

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

    /** Lays the list out on a tall screen and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        list.setVisibility(View.VISIBLE);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Types the query into the main screen's search view and submits it as the keyboard does. */
    public static void submit(View searchView, String query) {
        EditText editText = searchText(searchView);
        editText.setText(query);
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
