/*
 * Hosts the main screen: a toolbar search view, a navigation drawer and a four-page tab pager.
 * Typing in the search view feeds a debounced SearchSuggestTask, while submitting a query updates
 * the shared history in AppController and hands the query, possibly with an appended keyword, to
 * the search page. Views are injected by ButterKnife in onCreate, which must run before the
 * drawer, navigation and search setup that use them. onPause writes the history to preferences,
 * and onDestroy unbinds the views and cancels the pending suggestion timer.
 */
package com.welvelia.karaokelite.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.AppController;
import com.welvelia.karaokelite.fragment.FavouriteFragment;
import com.welvelia.karaokelite.fragment.RecordFragment;
import com.welvelia.karaokelite.fragment.SearchFragment;
import com.welvelia.karaokelite.fragment.SettingFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;
import com.lapism.searchview.SearchAdapter;
import com.lapism.searchview.SearchItem;

import base.BaseActivity;

import adapter.MainPagerAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.filter.PrefsHelper;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Holds the single pending suggestion timer; scheduleSuggestions cancels it before making a
     * new one, and onDestroy cancels it.
     */
    private Timer searchTimer;
    /**
     * Pages are added in a fixed order (0 search, 1 favourites, 2 record, 3 settings), and
     * submitQuery, refreshFavourites and onActivityResult cast by those positions.
     */
    private MainPagerAdapter pagerAdapter;

    @Bind(2131296817)
    Toolbar toolbar;
    @Bind(2131296716)
    SearchView searchView;
    @Bind(2131296436)
    DrawerLayout mDrawerLayout;
    @Bind(2131296613)
    NavigationView navigationView;
    @Bind(2131296791)
    LinearLayout tbLayout;
    @Bind(2131296845)
    ViewPager viewPager;
    @Bind(2131296777)
    TabLayout tabLayout;
    @Bind(2131296270)
    AppBarLayout abLayout;
    /**
     * Package-visible so SearchSuggestTask can replace its data with fresh suggestions.
     */
    SearchAdapter suggestionAdapter;
    /**
     * Backs suggestionAdapter; setupSearchView and submitQuery fill it with up to six history
     * entries, newest first.
     */
    private List suggestions = new ArrayList();

    /**
     * Marks RatingClick before opening the store, so showExitDialog stops offering the rate button
     * afterwards.
     */
    private void rateApp() {
        if (!PrefsHelper.hasKey(this, "RatingClick")) {
            PrefsHelper.putBoolean2(this, "RatingClick", true);
        }
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // The flags open the store page in a separate task and keep it out of history once the
        // user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + getPackageName())));
        }
    }


    private void setupDrawer() {
        if (mDrawerLayout != null) {
            // Each open and close invalidates the options menu, so it is recreated for the new
            // drawer state.
            mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    MainActivity.this.invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    MainActivity.this.invalidateOptionsMenu();
                }
            });
        }

    }

    private void setupNavigation() {
        if (navigationView != null) {
            // A null tint list shows menu icons in their own colours, and one menu item is hidden
            // from the drawer.
            navigationView.setItemIconTintList(null);
            navigationView.setNavigationItemSelectedListener(this);
            navigationView.getMenu().findItem(2131296670).setVisible(false);
        }
    }

    private void setupSearchView() {
        if (searchView != null) {
            try {
                searchView.setVersionMargins(2000);
                searchView.setTextSize(16);
                searchView.setHint(getString(2131886383));
                searchView.setVoice(true);
                searchView.setVoiceText(getString(2131886410));
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String query) {
                        try {
                            // Spaces become plus signs and characters in the bracketed set are
                            // dropped before URL encoding; for example "a b?" becomes "a+b", which
                            // encodes to "a%2Bb". Input made only of dropped characters schedules
                            // nothing.
                            query = query.replace(" ", "+").replaceAll("[-.^:,&'|?/<>]", "");
                            if (!query.isEmpty()) {
                                scheduleSuggestions(URLEncoder.encode(query, "utf-8"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        try {
                            // Submitting records the query and starts the search before the
                            // suggestion panel is closed and focus is dropped; any failure is only
                            // logged.
                            submitQuery(query);
                            searchView.close(false);
                            searchView.removeFocus();
                        } catch (Exception e) {
                            Log.e("MainActivity", "null error");
                        }
                        return true;
                    }
                });

                MainActivity activity = this;
                searchView.setOnMenuClickListener(() -> {
                    activity.mDrawerLayout.openDrawer(GravityCompat.START);
                });

                // The voice button only checks, when exactly one speech recogniser is installed,
                // whether that package holds the record audio permission, and shows a toast if it
                // does not.
                searchView.setOnVoiceClickListener(() -> {
                    PackageManager pm = activity.getPackageManager();
                    Intent newIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    List<ResolveInfo> activities = pm.queryIntentActivities(newIntent, 0);
                    if (activities.size() == 1) {
                        for (int i = 0; i < activities.size(); i++) {
                            if (pm.checkPermission(Manifest.permission.RECORD_AUDIO, activities.get(i).activityInfo.packageName) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(activity, activity.getString(2131886424), Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });

                suggestions = new ArrayList<SearchItem>();

                // History is read newest first; the loop adds an entry before checking the size,
                // so it stops after six.
                String[] data = AppController.getSuggestions().toReversedArray();
                if (data != null) {
                    for (String d : data) {
                        suggestions.add(new SearchItem(d));
                        if (suggestions.size() > 5) {
                            break;
                        }
                    }
                }
                suggestionAdapter = new SearchAdapter(this, suggestions);
                // Tapping a suggestion reads the text of the row's text view and submits it
                // through the search view with the submit flag set.
                suggestionAdapter.addOnItemClickListener((view, position) -> {
                    MainActivity mainActivity = activity;
                    String text = ((TextView) view.findViewById(2131296801)).getText().toString();
                    mainActivity.searchView.setQuery(text, true);
                });
                searchView.setAdapter(suggestionAdapter);
            } catch (Exception e) {
                Log.e("MainActivity", "init search view error");
            }

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the views bound there are available to the drawer and navigation
        // setup.
        setupDrawer();
        setupNavigation();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492928);
        // Binding must follow setContentView, since it looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The extra search keyword is chosen once, on first launch, from the saved Language
        // (default en): a local karaoke word paired with karaoke for th, ja, ko, hi and ru,
        // otherwise karaoke|beat.
        if (!PrefsHelper.hasKey(this, "KeywordToAdd")) {
            String addKeyword = "th".equals(PrefsHelper.getString2(this, "Language", "en")) ? "คาราโอเกะ|karaoke" :
                    "ja".equals(PrefsHelper.getString2(this, "Language", "en")) ? "カラオケ|karaoke" :
                            "ko".equals(PrefsHelper.getString2(this, "Language", "en")) ? "노래방|karaoke" :
                                    "hi".equals(PrefsHelper.getString2(this, "Language", "en")) ? "कराओके|karaoke" :
                                            "ru".equals(PrefsHelper.getString2(this, "Language", "en")) ? "караоке|karaoke" :
                                                    "karaoke|beat";
            // The Arabia flag overrides the language choice.
            addKeyword = (PrefsHelper.getBoolean2(this, "Arabia", false) ? "karaoke|الكاريوكي" : addKeyword);
            PrefsHelper.putString2(this, "KeywordToAdd", addKeyword);
        }
        if (toolbar != null) {
            toolbar.setTitle("");
            toolbar.setNavigationContentDescription(getResources().getString(2131886117));
            setSupportActionBar(toolbar);
        }

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(SearchFragment.newInstance(), getString(2131886388));
        pagerAdapter.addFragment(FavouriteFragment.newInstance(), getString(2131886195));
        pagerAdapter.addFragment(RecordFragment.newInstance(), getString(2131886375));
        pagerAdapter.addFragment(SettingFragment.newInstance(), getString(2131886395));
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of three keeps every page's view alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        setupSearchView();

        // Back closes an open drawer first; only when the drawer is closed does it ask whether to
        // leave.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                try {
                    if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        mDrawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        showExitDialog();
                    }
                } catch (Exception e) {
                    Log.e("ss", "error");
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(onBackPressedCallback);

    }

    private void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Once RatingClick is set, the dialog drops its rate button and uses the other message.
        if (PrefsHelper.getBoolean2(MainActivity.this, "RatingClick", false)) {
            alertDialog.setMessage(getString(2131886163));
        } else {
            alertDialog.setMessage(getString(2131886164));
            alertDialog.setNeutralButton(getString(2131886371), (dialog, which) -> {
                rateApp();
            });
        }
        alertDialog.setNegativeButton(getString(2131886174), (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.setPositiveButton(getString(2131886176), (dialog, which) -> {
            finish();
        });
        alertDialog.create().show();
    }


    /**
     * Debounces typing: each call cancels the previous timer, so a lookup runs only when 600 ms
     * pass without another change. Typing "ab" within that time leaves only the task for "ab".
     */
    private void scheduleSuggestions(String query) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }

        searchTimer = new Timer();
        searchTimer.schedule(new SearchSuggestTask(this, query), 600);
    }

    /**
     * Records the query in the shared history, rebuilds the visible history list, switches to the
     * search page and passes the query, possibly extended, to SearchFragment.
     */
    private void submitQuery(String query) {
        try {
            // A new query with 30 or more stored entries first dequeues one; a stored query is
            // removed from its position, so the enqueue below re-adds it as the latest entry
            // without a duplicate.
            if (!AppController.getSuggestions().contains(query)) {
                if (AppController.getSuggestions().size() >= 30) {
                    AppController.getSuggestions().dequeue();
                }
            } else {
                int index = AppController.getSuggestions().indexOf(query);
                AppController.getSuggestions().removeAt(index);
            }
            AppController.getSuggestions().enqueue(query);
            suggestions.clear();
            String[] data = AppController.getSuggestions().toReversedArray();
            if (data != null) {
                for (String d : data) {
                    suggestions.add(new SearchItem(d));
                    if (suggestions.size() > 5) {
                        break;
                    }
                }
            }
            viewPager.setCurrentItem(0);
            SearchFragment fs = (SearchFragment) pagerAdapter.getItem(0);
            // With AutoAddKeyword on (the default), the saved keyword is appended unless it is
            // already present, so "song" becomes "song karaoke|beat" with the default keyword. The
            // expanded text is written back into the search view.
            boolean keywordAdderEnabled = PrefsHelper.getBoolean2(this, "AutoAddKeyword", true);
            if (keywordAdderEnabled) {
                String KeywordToAdd = PrefsHelper.getString2(this, "KeywordToAdd", "karaoke|beat");
                if (!KeywordToAdd.isEmpty()) {
                    if (!query.contains(KeywordToAdd)) {
                        query = query + " " + KeywordToAdd;
                    }
                }
                searchView.setTextOnly(query);
            } else {
                // With the keyword adder off, only DataType 1 adds " karaoke"; other types search
                // the query as typed.
                if (PrefsHelper.getLong2(this, "DataType", 0L) == 1) {
                    query = query + " karaoke";
                    searchView.setTextOnly(query);
                }
            }
            fs.search(query);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Main", "can not find search fragment");
        }
    }

    public void refreshFavourites() {
        try {
            // Page 1 is the favourites fragment; any failure to find or refresh it is only logged.
            FavouriteFragment fs = (FavouriteFragment) pagerAdapter.getItem(1);
            fs.refresh();
        } catch (Exception e) {
            Log.e("Main Activity", "can not find favourite fragment");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling the timer stops a pending suggestion task from running against the
            // destroyed activity.
            ButterKnife.unbind(this);
            if (searchTimer != null) {
                searchTimer.cancel();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 1 starts the intent plainly, while types 2 and 3 start it for a result with codes 81
     * and 82, which reach only the forward to the record page in onActivityResult. Other types do
     * nothing.
     */
    public void launchIntent(Intent intent, int type) {

        if (type == 1) {
            startActivity(intent);
        } else if (type == 2) {
            startActivityForResult(intent, 81);
        } else if (type == 3) {
            startActivityForResult(intent, 82);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 4000 carries speech results; the first phrase is posted to the main thread and
        // submitted through the search view.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            List<String> items = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (items != null && items.size() > 0) {
                String result = items.get(0);
                if (!TextUtils.isEmpty(result)) {
                    MainActivity activity = this;
                    new Handler().post(() -> {
                        if (activity.searchView != null) {
                            activity.searchView.setQuery(result, true);
                        }
                    });
                }

            }
        } else {
            // Codes 9999 and 9998 come from the video and audio pickers in
            // onNavigationItemSelected; the chosen uri is played in VideoViewActivity, with
            // isAudio telling which kind it is.
            if (requestCode == 9999 & resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Intent intent = new Intent(this, VideoViewActivity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("isAudio", false);
                    startActivity(intent);
                }

            } else if (requestCode == 9998 & resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Intent intent = new Intent(this, VideoViewActivity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("isAudio", true);
                    startActivity(intent);
                }
            }
        }
        // Every result, whatever its code, is also forwarded to page 2, the record fragment.
        if (pagerAdapter != null) {
            pagerAdapter.getItem(2).onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The history is saved in queue order, which AppController.onCreate re-enqueues in the
        // same order at the next process start.
        String[] listString = AppController.getSuggestions().toArray();
        PrefsHelper.putStringArray(getApplicationContext(), "SUGGESTION_KEY", listString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // UseYTPlayer is reset to false each time this screen returns to the foreground.
            PrefsHelper.putBoolean2(this, "UseYTPlayer", false);
        } catch (Exception e) {
            Log.e("ss", "on resume error");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each known item opens a screen, the store page or a file picker; other ids do nothing
        // but close the drawer.
        switch (menuItem.getItemId()) {
            case 2131296522:
                startActivity(new Intent(this, IntroActivity.class));
                break;
            case 2131296466:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case 2131296669:
                startActivity(new Intent(this, PolicyActivity.class));
                break;
            case 2131296792:
                startActivity(new Intent(this, TermActivity.class));
                break;
            case 2131296680:
                rateApp();
                break;
            case 2131296631: {
                try {
                    // A chooser over openable audio content; its result arrives with code 9998,
                    // and a failure to start it shows a toast.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("audio/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    Intent chooser = Intent.createChooser(intent, getString(2131886361));
                    startActivityForResult(chooser, 9998);
                } catch (Exception e) {
                    Toast.makeText(this, getString(2131886213), Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case 2131296632: {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    Intent chooser = Intent.createChooser(intent, getString(2131886361));
                    startActivityForResult(chooser, 9999);
                } catch (Exception e) {
                    Toast.makeText(this, getString(2131886213), Toast.LENGTH_SHORT).show();
                }

            }
            break;
            case 2131296489:
                startActivity(new Intent(this, FreeAppActivity.class));
                break;
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
