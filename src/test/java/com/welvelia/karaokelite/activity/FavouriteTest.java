/*
 * Robolectric tests of the favourite tab, each run on a MainActivity built after
 * TestSupport.startStandIn. They reach the search list and the favourites list through the pager's
 * first two children and check what the lists show against DatabaseManager and the "my_data"
 * preference. One test adds and deletes favourites, one pages a long favourites list, and one
 * shows which player activity a tapped favourite starts as PrefsHelper flags change.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.filter.DatabaseManager;
import app.filter.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity is built, so what setup() triggers while creating, starting and
        // resuming the activity finds it in place.
        TestSupport.startStandIn();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(2131296845);
    }

    /**
     * Tab 0 is the search results and tab 1 the favourites. Each page has its own recycler_view,
     * so the lookup is made inside that page's child view and not across the whole activity.
     */
    private RecyclerView list(int tab) {
        return pager.getChildAt(tab).findViewById(R.id.recycler_view);
    }

    /**
     * Reads the title text of every row TestSupport.rows returns, in row order, so the asserts
     * below check order as well as content.
     */
    private List<String> favouriteTitles() {
        List<String> titles = new ArrayList<>();
        for (View row : TestSupport.rows(list(1))) {
            titles.add(((TextView) row.findViewById(2131296815)).getText().toString());
        }
        return titles;
    }

    @Test
    public void addFromSearchListThenDeleteInEditMode() throws Exception {
        TestSupport.submit(activity.findViewById(2131296716), "hello");
        // Search results arrive asynchronously, so the rows are only read once the list has an
        // adapter.
        TestSupport.waitFor(() -> list(0).getAdapter() != null);
        List<View> results = TestSupport.rows(list(0));

        results.get(0).findViewById(2131296469).performClick();
        assertEquals("Added to favourite", ShadowToast.getTextOfLatestToast());
        // Row 1 is added without checking its toast. Row 0 is then tapped a second time, and that
        // duplicate only reports that it is already in the list.
        results.get(1).findViewById(2131296469).performClick();
        results.get(0).findViewById(2131296469).performClick();
        assertEquals("Already in favourite", ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> true);
        // The second addition (search row 1) comes first because the favourites list is newest
        // first, and the duplicate tap added no third entry.
        assertEquals(List.of("Hello Song Karaoke with Lyrics", "Hello - Adele (Karaoke Version)"), favouriteTitles());

        pager.getChildAt(1).findViewById(R.id.edit_button).performClick();
        // In edit mode each row's delete control removes that favourite, here the newest one.
        TestSupport.rows(list(1)).get(0).findViewById(2131296465).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(List.of("Hello - Adele (Karaoke Version)"), favouriteTitles());
        // The database holds only the remaining favourite, so the delete reached storage and not
        // just the adapter.
        assertEquals(1, new DatabaseManager(activity).getFavourites(0).size());
        assertEquals("hello00adel", new DatabaseManager(activity).getFavourites(0).get(0).getId());
    }

    @Test
    public void listsThirtyAPageAndAddsTheNextAtTheEnd() throws Exception {
        DatabaseManager database = new DatabaseManager(activity);
        // Writes 35 rows straight to the database, and refreshFavourites makes the already built
        // list reload them.
        for (int i = 1; i <= 35; i++) {
            database.insertFavourite("video" + i, "Song " + i, "3:00", true);
        }
        activity.refreshFavourites();
        pager.setCurrentItem(1);
        TestSupport.waitFor(() -> true);
        // Only the first page of 30 is shown at first, newest first, so the last inserted song is
        // at the top.
        assertEquals(30, list(1).getAdapter().getItemCount());
        assertEquals("Song 35", favouriteTitles().get(0));

        // Position 29 is the last row of the first page, and scrolling there loads the remaining
        // 5, giving 35. The oldest song ends at index 34.
        list(1).scrollToPosition(29);
        TestSupport.waitFor(() -> list(1).getAdapter().getItemCount() == 35);
        assertEquals("Song 1", favouriteTitles().get(34));
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call returns the
     * intent from its own tap.
     */
    private Intent tapFirstFavourite() throws InterruptedException {
        TestSupport.rows(list(1)).get(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aTappedFavouriteOpensThePlayerTheSettingsChoose() throws Exception {
        new DatabaseManager(activity).insertFavourite("imagine0004", "Imagine Karaoke", "3:04", false);
        activity.refreshFavourites();

        Intent intent = tapFirstFavourite();
        assertEquals(PlayerActivity2.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", 0));
        assertEquals("imagine0004", intent.getStringExtra("videoId"));
        // The tap also stores the item in the "my_data" preference as JSON that holds its id.
        assertEquals(true, PrefsHelper.getString2(activity, "my_data", "").contains("\"id\":\"imagine0004\""));

        // The preferences persist between taps, so each step adds to the flags set before it:
        // UseYTPlayer alone picks PlayerActivity, and DataType 1 then brings back PlayerActivity2.
        PrefsHelper.putBoolean2(activity, "UseYTPlayer", true);
        assertEquals(PlayerActivity.class.getName(), tapFirstFavourite().getComponent().getClassName());

        PrefsHelper.putLong2(activity, "DataType", 1L);
        assertEquals(PlayerActivity2.class.getName(), tapFirstFavourite().getComponent().getClassName());

        // AvailableUpdate outranks both earlier flags and sends a thumbnail URL built from the
        // video id.
        PrefsHelper.putBoolean2(activity, "AvailableUpdate", true);
        Intent update = tapFirstFavourite();
        assertEquals(PlayerActivity3.class.getName(), update.getComponent().getClassName());
        assertEquals("https://i.ytimg.com/vi/imagine0004/mqdefault.jpg", update.getStringExtra("thumbnail"));
    }
}
