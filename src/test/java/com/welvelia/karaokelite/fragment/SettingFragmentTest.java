/*
 * Checks the settings page at pager child 3: its spinner, switches and seek bar write values
 * through PrefsHelper that are shown again after the activity is recreated; the keyword editor
 * dialog keeps at most three keywords, saves them joined by "|" on the positive button and goes
 * back to the default on the negative one; picking another language stores it with its own keyword
 * and restarts MainActivity in that locale. tearDown puts the JVM default Locale back to US after
 * each test, since that default is shared by every test in the JVM.
 */
package com.welvelia.karaokelite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.TestSupport;
import com.welvelia.karaokelite.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.filter.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
    }

    /**
     * The cast is unchecked; T comes from the caller's cast, so a wrong type fails at the call
     * site, not here.
     */
    private <T> T setting(int id) {
        ViewPager pager = activity.findViewById(2131296845);
        return (T) pager.getChildAt(3).findViewById(id);
    }

    @Test
    public void controlsStoreTheirSettingsAndShowThemAgain() throws Exception {
        ((Spinner) setting(R.id.spinner)).setSelection(4);
        ((SwitchCompat) setting(R.id.swithAutoStop)).setChecked(false);
        ((SwitchCompat) setting(R.id.checkboxFilterResult)).setChecked(false);
        ((SeekBar) setting(R.id.seekbar)).setProgress(5);
        TestSupport.waitFor(() -> true);

        // Spinner position 4 is stored as 44100, the seek bar's progress 5 sets both Gain and
        // Volume, and both switches store false.
        assertEquals(44100, PrefsHelper.getInt2(activity, "SampleRate", 0));
        assertFalse(PrefsHelper.getBoolean2(activity, "AutoStop", true));
        assertFalse(PrefsHelper.getBoolean2(activity, "FilterResult", true));
        assertEquals(1.7f, PrefsHelper.getFloat2(activity, "Gain", 0f), 0f);
        assertEquals(1.2f, PrefsHelper.getFloat2(activity, "Volume", 0f), 0f);

        // recreate builds a new activity, so the field is reread; views looked up earlier belong
        // to the old instance.
        controller.recreate();
        activity = controller.get();
        TestSupport.waitFor(() -> true);
        assertEquals("44100 Hz", ((Spinner) setting(R.id.spinner)).getSelectedItem().toString());
        assertFalse(((SwitchCompat) setting(R.id.swithAutoStop)).isChecked());
        assertEquals(5, ((SeekBar) setting(R.id.seekbar)).getProgress());
        // The label reads one higher than the progress: progress 5 shows "Level 6".
        assertEquals("Level 6", ((TextView) setting(R.id.tvVolume)).getText().toString());
        // Restoring the spinner on the new activity leaves the stored rate unchanged.
        assertEquals(44100, PrefsHelper.getInt2(activity, "SampleRate", 0));
    }

    private Dialog openKeywordEditor() {
        ((TextView) setting(R.id.textViewChange)).performClick();
        // The editor is the newest dialog, so this must run right after the click, before any
        // other dialog opens.
        return ShadowDialog.getLatestDialog();
    }

    private void add(Dialog dialog, String keyword) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(keyword);
        ((Button) dialog.findViewById(R.id.buttonAdd)).performClick();
    }

    @Test
    public void keywordEditorSavesAtMostThreeAndResets() {
        Dialog dialog = openKeywordEditor();
        LinearLayout chips = dialog.findViewById(R.id.linearlayout);
        // The dialog opens with the two default keywords; clicking chip 1 removes it.
        assertEquals(2, chips.getChildCount());
        chips.getChildAt(1).performClick();
        add(dialog, "song");
        add(dialog, "");
        add(dialog, "pop");
        // Worked count: 2 chips, minus the removed one is 1, "song" makes 2, the empty text adds
        // nothing, "pop" makes 3.
        assertEquals(3, chips.getChildCount());
        add(dialog, "rock");
        assertEquals("At most three keywords", ShadowToast.getTextOfLatestToast());
        assertEquals(3, chips.getChildCount());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's queued work so the dialog's result is applied before the
        // preferences are read.
        ShadowLooper.idleMainLooper();

        assertEquals("karaoke|song|pop", PrefsHelper.getString2(activity, "KeywordToAdd", ""));
        assertEquals("Keywords to add (karaoke|song|pop)", ((TextView) setting(R.id.textViewKeyworlToAdd)).getText().toString());

        ((AlertDialog) openKeywordEditor()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button on a freshly opened editor stores the default "karaoke|beat" again,
        // replacing the saved three.
        assertEquals("karaoke|beat", PrefsHelper.getString2(activity, "KeywordToAdd", ""));
    }

    @Test
    public void anotherLanguageIsStoredWithItsKeywordAndTheAppRestartsInIt() throws Exception {
        ((Spinner) setting(R.id.spinnerLang)).setSelection(2);
        TestSupport.waitFor(() -> true);

        // Spinner position 2 stores "ja" together with that language's keyword list, which also
        // keeps "karaoke".
        assertEquals("ja", PrefsHelper.getString2(activity, "Language", ""));
        assertEquals("カラオケ|karaoke", PrefsHelper.getString2(activity, "KeywordToAdd", ""));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Building an activity from the restart intent shows the stored language applied at
        // startup: its configuration locale is Japanese.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("ja", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
