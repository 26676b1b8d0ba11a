/*
 * Checks that MainActivity starts under the AppController application with four tabs in a fixed
 * order, a SearchView, and a drawer menu where one item is hidden and another shown.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;
import com.welvelia.karaokelite.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourTabsSearchViewAndDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        TabLayout tabs = activity.findViewById(2131296777);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Search", "Favourite", "Record", "Setting"};
        // Titles are compared by index, so reordering the tabs fails the test just like renaming
        // them.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertTrue(activity.findViewById(2131296716) instanceof SearchView);
        Menu menu = ((NavigationView) activity.findViewById(2131296613)).getMenu();
        // Menu.size counts hidden items too, so the hidden item below is one of the nine.
        assertEquals(9, menu.size());
        assertFalse(menu.findItem(2131296670).isVisible());
        assertTrue(menu.findItem(2131296522).isVisible());
    }
}
