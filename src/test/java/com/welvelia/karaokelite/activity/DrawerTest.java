/*
 * Drives MainActivity's navigation menu, back handling and activity results under Robolectric,
 * checking what each step started through the shadow activity. choose fires a menu item by its
 * numeric id and returns the intent it started; back presses back, advances the looper and returns
 * the dialog only if one is showing. The tests cover the screen each item starts, the fallbacks
 * when nothing resolves, playing a picked file, voice input, and the order in which back closes
 * the drawer and then asks to exit.
 */
package com.welvelia.karaokelite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lapism.searchview.SearchView;
import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.filter.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private MainActivity activity;
    private Menu menu;

    @Before
    public void setUp() {
        // A fresh activity per test; setup carries it through resume so the drawer and its menu
        // exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Items are fired straight on the NavigationView's menu, so the drawer never has to be
        // opened.
        menu = ((NavigationView) activity.findViewById(2131296613)).getMenu();
    }

    private Intent choose(int item) {
        menu.performIdentifierAction(item, 0);
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // item started, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachItemStartsItsScreenOrIntent() {
        assertEquals(IntroActivity.class.getName(), choose(2131296522).getComponent().getClassName());
        assertEquals(FAQActivity.class.getName(), choose(2131296466).getComponent().getClassName());
        assertEquals(PolicyActivity.class.getName(), choose(2131296669).getComponent().getClassName());
        assertEquals(TermActivity.class.getName(), choose(2131296792).getComponent().getClassName());
        assertEquals(FreeAppActivity.class.getName(), choose(2131296489).getComponent().getClassName());
        // The rating item starts a market: link and records RatingClick, which the exit dialog
        // checks later.
        assertEquals("market://details?id=com.welvelia.karaokelite", choose(2131296680).getDataString());
        assertTrue(PrefsHelper.getBoolean2(activity, "RatingClick", false));

        menu.performIdentifierAction(2131296631, 0);
        ShadowActivity.IntentForResult audio = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9998, audio.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, audio.intent.getAction());
        assertEquals("audio/*", ((Intent) audio.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        menu.performIdentifierAction(2131296632, 0);
        ShadowActivity.IntentForResult video = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9999, video.requestCode);
        assertEquals("video/*", ((Intent) video.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Started intents are only recorded, never launched, so the info screen is built directly
        // to check its toolbar and text.
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("Introduction", ((Toolbar) intro.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(((TextView) intro.findViewById(R.id.info_text)).getText().length() > 0);
    }

    @Test
    public void rateFallsBackToTheWebLinkAndAFailedChooserToasts() {
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException, which drives the app to its fallbacks.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welvelia.karaokelite"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web store link is given a resolver; the chooser has none, so its start fails
        // and a toast appears.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);

        assertEquals(web.getData(), choose(2131296680).getData());
        choose(2131296632);
        assertEquals("No app can open files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedFilePlaysInTheVideoScreen() {
        // choose hands back the chooser intent, which receiveResult matches to the pending
        // request.
        Intent chooser = choose(2131296631);
        Intent picked = new Intent().setData(Uri.parse("content://media/audio/7"));
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, picked);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("content://media/audio/7", play.getStringExtra("uri"));
        assertTrue(play.getBooleanExtra("isAudio", false));

        // The player is built from the recorded intent to confirm that the audio picture shows and
        // the URI reaches the VideoView.
        VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, play).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.audio_image).getVisibility());
        assertEquals("content://media/audio/7", shadowOf((android.widget.VideoView) video.findViewById(R.id.video_view)).getVideoURIString());

        Intent videoChooser = choose(2131296632);
        shadowOf(activity).receiveResult(videoChooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/video/8")));
        // Default true means a missing extra would fail this assert, so a video pick must set
        // isAudio false explicitly.
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isAudio", true));
    }

    @Test
    public void aVoiceResultGoesIntoTheSearchView() throws Exception {
        TestSupport.startStandIn();
        ArrayList<String> heard = new ArrayList<>();
        heard.add("let it be");
        heard.add("let it bee");
        SearchView searchView = activity.findViewById(2131296716);
        ArrayList<View> voiceButton = new ArrayList<>();
        // findViewsWithText matches text or content description ignoring case, so the first match
        // is the voice button.
        searchView.findViewsWithText(voiceButton, "Voice", View.FIND_VIEWS_WITH_TEXT);
        voiceButton.get(0).performClick();
        ShadowActivity.IntentForResult voice = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4000, voice.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // Two candidates are returned; the assert below shows that only the first, let it be,
        // lands in the search view, with karaoke|beat appended.
        shadowOf(activity).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        ShadowLooper.idleMainLooper();
        assertEquals("let it be karaoke|beat", searchView.getTextOnly().toString());
    }

    private AlertDialog back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so it counts as none unless it is showing.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        DrawerLayout drawer = activity.findViewById(2131296436);
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, back only starts closing it and no dialog appears.
        assertNull(back());
        // The drawer slides shut as frames are drawn.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // computeScroll steps the drawer's slide; 60 frames of 16 ms give it about a second to
            // settle.
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        AlertDialog exit = back();
        // With the drawer shut, the same key asks to exit and offers rating as the neutral button.
        assertEquals("Do you want to exit? If you enjoy the app, please rate it.", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        // The neutral button sets RatingClick, the same flag the menu's rate item sets.
        assertTrue(PrefsHelper.getBoolean2(activity, "RatingClick", false));

        exit = back();
        // Once RatingClick is set, the next exit dialog hides its rating button.
        assertEquals(View.GONE, exit.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button only dismisses; the activity keeps running.
        assertFalse(activity.isFinishing());

        // The positive button confirms exit and finishes the activity.
        back().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
