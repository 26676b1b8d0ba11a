/*
 * Runs MainActivity under Robolectric against the test search server whose port is read from the
 * YouTubeStandIn.PORT_PROPERTY system property, and checks searching: the keyword appended to a
 * submitted query, result counts with and without title filtering, the no-results and failure
 * messages, the query history kept by AppController, and parsing of results with optional fields
 * missing. search() remembers the current adapter and clears the message, then waits for either a
 * new adapter or a new message, so each helper call returns only after the app has answered.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lapism.searchview.SearchView;
import com.welvelia.karaokelite.AppController;
import com.welvelia.karaokelite.TestSupport;
import com.welvelia.karaokelite.model.SearchItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import app.filter.PrefsHelper;
import app.filter.SongTitleFilter;
import app.filter.YoutubeSearcher;
import standin.YouTubeStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private SearchView searchView() {
        return activity.findViewById(2131296716);
    }

    private View searchTab() {
        ViewPager pager = activity.findViewById(2131296845);
        return pager.getChildAt(0);
    }

    private RecyclerView results() {
        return searchTab().findViewById(com.welvelia.karaokelite.R.id.recycler_view);
    }

    private TextView message() {
        return searchTab().findViewById(com.welvelia.karaokelite.R.id.message_tv);
    }

    /**
     * Clearing the message first matters: the wait ends on a new adapter or a non-empty message,
     * so a message left from the previous search would end it at once.
     */
    private void search(String query) throws InterruptedException {
        RecyclerView.Adapter before = results().getAdapter();
        message().setText("");
        TestSupport.submit(searchView(), query);
        TestSupport.waitFor(() -> results().getAdapter() != before || message().getText().length() > 0);
    }

    private String firstTitle() {
        return ((TextView) TestSupport.rows(results()).get(0).findViewById(2131296815)).getText().toString();
    }

    @Test
    public void submittedQueryListsMatchesWithKeywordAndKeepsHistory() throws Exception {
        search("hello");

        // The default keyword "karaoke|beat" is appended after a space to the text shown in the
        // field.
        assertEquals("hello karaoke|beat", searchView().getTextOnly().toString());
        // Titles holding "hello" and "karaoke" or "beat"; "Hello Brother" is a filtered title.
        assertEquals(5, results().getAdapter().getItemCount());
        // The expected title keeps its trailing space, so any trimming of titles would fail this
        // check.
        assertEquals("[Kara] HELLO - ADELE ", firstTitle());
        assertEquals(View.GONE, message().getVisibility());

        search("let it be");
        assertEquals(1, results().getAdapter().getItemCount());
        // toReversedArray puts the newest query first: "let it be" at 0, then "hello".
        assertEquals("let it be", AppController.getSuggestions().toReversedArray()[0]);
        assertEquals("hello", AppController.getSuggestions().toReversedArray()[1]);

        search("zzz nothing");
        assertEquals(View.VISIBLE, message().getVisibility());
        assertEquals("No songs found", message().getText().toString());

        // Dropping one entry from memory and re-running the application's onCreate shows the
        // history is reloaded from what was stored: all three queries come back, newest first,
        // including the dequeued one.
        controller.pause();
        AppController.getSuggestions().dequeue();
        RuntimeEnvironment.getApplication().onCreate();
        assertArrayEquals(new String[]{"zzz nothing", "let it be", "hello"}, AppController.getSuggestions().toReversedArray());
    }

    @Test
    public void historyHoldsThirtyAndMovesARepeatToTheNewestEnd() throws Exception {
        // After 31 searches the history holds "song 2" to "song 31", since "song 1" is dropped
        // when the 31st arrives; repeating "song 5" then moves it to the newest end without
        // growing the list, giving [song 5, song 31, …, song 2].
        for (int i = 1; i <= 31; i++) {
            search("song " + i);
        }
        search("song 5");

        String[] history = AppController.getSuggestions().toReversedArray();
        assertEquals(30, history.length);
        assertEquals("song 5", history[0]);
        assertEquals("song 31", history[1]);
        assertEquals("song 2", history[29]);
        assertTrue(Arrays.asList(history).indexOf("song 1") < 0);
        assertEquals(1, Arrays.asList(history).stream().filter("song 5"::equals).count());
        // The suggestion RecyclerView is the search view's child 1, below the bar, as the
        // SearchView in this build lays it out.
        RecyclerView suggestions = (RecyclerView) searchView().getChildAt(1);
        assertEquals(6, suggestions.getAdapter().getItemCount());
    }

    @Test
    public void keywordRule() throws Exception {
        // The whole keyword already in the query: nothing is appended.
        search("yesterday karaoke|beat");
        assertEquals("yesterday karaoke|beat", searchView().getTextOnly().toString());
        assertEquals(1, results().getAdapter().getItemCount());

        // Auto-add off: the query goes as typed...
        PrefsHelper.putBoolean2(activity, "AutoAddKeyword", false);
        // AutoAddKeyword stays false for the rest of this test, so the DataType case below is
        // checked with auto-add off.
        search("yesterday");
        assertEquals(1, results().getAdapter().getItemCount());

        // ...unless DataType is 1, which appends " karaoke".
        PrefsHelper.putLong2(activity, "DataType", 1L);
        search("yesterday");
        assertEquals("yesterday karaoke", searchView().getTextOnly().toString());
        // The message is shown for this query, unlike the two earlier searches that each listed
        // one result.
        assertEquals(View.VISIBLE, message().getVisibility());
    }

    @Test
    public void filterSettingAndFailedRequest() throws Exception {
        PrefsHelper.putBoolean2(activity, "FilterResult", false);
        search("hello");
        // With filtering off the filtered title stays, giving 6 instead of the 5 seen with
        // filtering on for the same query.
        assertEquals(6, results().getAdapter().getItemCount());

        String port = System.getProperty(YouTubeStandIn.PORT_PROPERTY);
        // Port 1 makes the request fail; system properties are shared by the whole JVM, so the
        // finally puts the port back for later tests even if the search throws.
        System.setProperty(YouTubeStandIn.PORT_PROPERTY, "1");
        try {
            search("hello");
        } finally {
            System.setProperty(YouTubeStandIn.PORT_PROPERTY, port);
        }
        assertEquals("The search failed, please check the connection", message().getText().toString());
    }

    @Test
    public void parsingKeepsResultsWithOptionalFieldsMissing() {
        // Calls the searcher directly, without the activity, with the keyword already in the
        // query.
        ArrayList<SearchItem> items = YoutubeSearcher.search("hello karaoke", SongTitleFilter.encodedStringThree);

        SearchItem live = find(items, "hellolive07");
        assertEquals("", live.getDuration());
        // A missing duration keeps the channel read before it.
        assertEquals("Beat Box Karaoke", live.getSnippet().getChannelTitle());
        assertEquals("UCbeatboxkaraoke002", live.getSnippet().getChannelId());
        SearchItem noChannel = find(items, "hellonoby08");
        // A missing channel gives empty strings rather than null, and the duration is empty as
        // well.
        assertEquals("", noChannel.getSnippet().getChannelTitle());
        assertEquals("", noChannel.getDuration());
        SearchItem full = find(items, "hello00adel");
        assertEquals("4:55", full.getDuration());
        assertEquals("Sing Along Studio", full.getSnippet().getChannelTitle());
        assertEquals("UCsingalongstudio01", full.getSnippet().getChannelId());
        assertTrue(full.isEmbeddable());
    }

    /**
     * When no item has the id, assertNull on the non-null id fails with the message "no <id>", so
     * for a non-null id the final return is never reached.
     */
    private static SearchItem find(ArrayList<SearchItem> items, String id) {
        for (SearchItem item : items) {
            if (item.getId().getVideoId().equals(id)) {
                return item;
            }
        }
        assertNull("no " + id, id);
        return null;
    }
}
