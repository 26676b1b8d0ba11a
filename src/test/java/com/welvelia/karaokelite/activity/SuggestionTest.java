/*
 * Checks the suggestion list below the search view as text is typed: matching queries from history
 * come first, then suggestions from the test server, and tapping a row searches it with the
 * keyword appended. type() sets the text field's content, while submit() goes through
 * TestSupport.submit and then sleeps so the lookup that typing scheduled has finished. shownCounts
 * records the row count at every onChanged of the suggestion adapter, so a test can tell which
 * counts were ever shown, not only the last.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lapism.searchview.SearchView;
import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuggestionTest {
    private MainActivity activity;
    private final List<Integer> shownCounts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStandIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SearchView searchView() {
        return activity.findViewById(2131296716);
    }

    private RecyclerView suggestionList() {
        return (RecyclerView) searchView().getChildAt(1);
    }

    private void submit(String query) throws InterruptedException {
        TestSupport.submit(searchView(), query);
        // Lets the lookup that typing scheduled run out, so it can't mix with what follows.
        Thread.sleep(800);
        TestSupport.waitFor(() -> true);
    }

    private void type(String text) {
        TestSupport.searchText(searchView()).setText(text);
    }

    private void recordShownCounts() {
        suggestionList().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Reads the count inside onChanged, so each full data change adds one entry in
                // order.
                shownCounts.add(suggestionList().getAdapter().getItemCount());
            }
        });
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (View row : TestSupport.rows(suggestionList())) {
            rows.add(((TextView) row.findViewById(2131296801)).getText().toString());
        }
        return rows;
    }

    @Test
    public void typingShowsHistoryThenServiceSuggestionsAndATapSearchesIt() throws Exception {
        submit("hello song");
        type("hel");
        // One history match ("hello song") plus four suggestions from the server makes the five
        // rows.
        TestSupport.waitFor(() -> suggestionList().getAdapter().getItemCount() == 5);

        assertEquals(Arrays.asList("hello song", "hello - adele (karaoke version)", "hello song karaoke with lyrics",
                "hello again beat instrumental", "hello karaoke live stream"), rows());

        // Row 3 is "hello again beat instrumental"; the word "beat" alone is not the whole
        // keyword, so " karaoke|beat" is still appended before the search.
        suggestionList().getChildAt(3).performClick();
        ViewPager pager = activity.findViewById(2131296845);
        RecyclerView results = pager.getChildAt(0).findViewById(R.id.recycler_view);
        TestSupport.waitFor(() -> results.getAdapter() != null);
        assertEquals("hello again beat instrumental karaoke|beat", searchView().getTextOnly().toString());
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void atMostThreeHistoryMatchesAndSevenRows() throws Exception {
        for (int i = 1; i <= 5; i++) {
            submit("hello " + i);
        }
        type("hello");
        // Five history entries match "hello" but only the three newest are shown, then four server
        // suggestions: 3 + 4 = 7 rows.
        TestSupport.waitFor(() -> suggestionList().getAdapter().getItemCount() == 7);
        // Waits a little longer so that any later update that changed the count would have arrived
        // before the rows are read.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);

        List<String> rows = rows();
        assertEquals(7, rows.size());
        assertEquals(Arrays.asList("hello 5", "hello 4", "hello 3", "hello - adele (karaoke version)"), rows.subList(0, 4));
    }

    @Test
    public void typingAgainCancelsTheEarlierLookup() throws Exception {
        submit("hello song");
        recordShownCounts();
        // Had its lookup run, "imag" would have shown two rows once: the history match of the
        // live text and "imagine karaoke".
        type("imag");
        type("hel");
        // Five rows belong to the "hel" lookup, so this waits until the later text has been
        // answered.
        TestSupport.waitFor(() -> shownCounts.contains(5));
        // Leaves time for the cancelled "imag" lookup to deliver, had it not been cancelled,
        // before the counts are checked.
        Thread.sleep(700);
        TestSupport.waitFor(() -> true);

        assertFalse(shownCounts.toString(), shownCounts.contains(2));
    }

    @Test
    public void anEmptyTextSendsNothing() throws Exception {
        submit("hello song");
        recordShownCounts();
        type("hel");
        // Clearing the text must stop the "hel" lookup and send no new one, so no five-row list
        // may ever appear.
        type("");
        Thread.sleep(1200);
        TestSupport.waitFor(() -> true);

        assertFalse(shownCounts.toString(), shownCounts.contains(5));
        assertEquals(1, suggestionList().getAdapter().getItemCount());
    }
}
