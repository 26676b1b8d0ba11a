/*
 * Builds the settings screen. It reads stored preferences, shows them in two spinners, six
 * switches and a seek bar, and writes each change straight back through PrefsHelper. onCreateView
 * inflates the layout, binds the annotated fields and then calls setUpSettings, which relies on
 * those fields being filled; onDestroyView unbinds them. Choosing a new language saves it, resets
 * the keyword preference and relaunches the app. The keyword list is kept as one pipe-separated
 * string, edited in a dialog of removable chips and shown on a summary label.
 */
package com.welvelia.karaokelite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvelia.karaokelite.R;
import com.welvelia.karaokelite.activity.MainActivity;

import java.util.Calendar;

import app.filter.AppUtils;
import app.filter.PrefsHelper;
import app.filter.SongTitleFilter;

/**
 * All on-screen state is read from preferences each time the view is created; savedInstanceState
 * is never read.
 */
public class SettingFragment extends Fragment {


    /**
     * The bound fields are package-private rather than private because the binder in the same
     * package assigns them directly.
     */
    @Bind(R.id.swithAutoStop)
    SwitchCompat autoStopSwitch;

    @Bind(R.id.spinner)
    Spinner spinner;

    @Bind(R.id.spinnerLang)
    Spinner spinnerLang;


    @Bind(R.id.switchScoreAfter)
    SwitchCompat scoreAfterSwitch;

    @Bind(R.id.switchAutoStart)
    SwitchCompat autoStartSwitch;

    @Bind(R.id.switchEncodeSearch)
    SwitchCompat encodeSearchSwitch;

    @Bind(R.id.checkboxAutoAddKeyword)
    SwitchCompat autoAddKeywordSwitch;


    @Bind(R.id.checkboxFilterResult)
    SwitchCompat filterResultSwitch;

    @Bind(R.id.textViewChange)
    TextView changeKeywordTV;


    /**
     * Summary label for the stored keyword string, refreshed after Save or Reset in the editor
     * dialog.
     */
    @Bind(R.id.textViewKeyworlToAdd)
    TextView keywordToAddTV;

    /**
     * The listener in setUpSettings maps positions 0 to 6 only; any other position changes
     * nothing.
     */
    @Bind(R.id.seekbar)
    SeekBar gainSeekbar;

    @Bind(R.id.tvVolume)
    TextView volumeTV;


    /**
     * Encodes the bytes of text in the platform default charset. Base64.DEFAULT ends its output
     * with a line break, which is why the caller trims the result.
     */
    private String encodeBase64(String text) {
        byte[] data = text.getBytes();
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        return base64;
    }

    /**
     * Must run after binding, because every widget field is dereferenced here. Each control is
     * first set from its stored value, using the defaults shown when a key is absent, and only
     * then given its listener.
     */
    private void setUpSettings() {
        String language;

        final int sampleRate = PrefsHelper.getInt2(getActivity(), "SampleRate", 22050);
        final boolean autoStop = PrefsHelper.getBoolean2(getActivity(), "AutoStop", true);
        // language keeps the value read here. The language spinner's listener compares against it
        // to decide whether a selection is new.
        language = PrefsHelper.getString2(getActivity(), "Language", "en");
        final boolean scoreAfter = PrefsHelper.getBoolean2(getActivity(), "ScoreAfter", true);
        final boolean autoStart = PrefsHelper.getBoolean2(getActivity(), "AutoStart", true);


        // Record once whether the package name matches the expected encoded value
        if (!PrefsHelper.hasKey(getActivity(), "GlideHelper")) {
            // trim removes the line break that Base64.DEFAULT appends; without it this comparison
            // could not match.
            if (encodeBase64(getActivity().getPackageName()).trim().equals(SongTitleFilter.encodedStringOne))
                PrefsHelper.putBoolean2(getActivity(), "GlideHelper", true);
            else {
                PrefsHelper.putBoolean2(getActivity(), "GlideHelper", false);
                // Only on a mismatch is the current time, in epoch milliseconds, stored next to
                // the false flag. A match stores no time.
                PrefsHelper.putLong2(getActivity(), "GlideCount", Calendar.getInstance().getTimeInMillis());
            }
        }
        final boolean encodeSearch = PrefsHelper.getBoolean2(getActivity(), "EncodeSearch", true);

        final boolean autoAddKeyword = PrefsHelper.getBoolean2(getActivity(), "AutoAddKeyword", true);
        final boolean filterResult = PrefsHelper.getBoolean2(getActivity(), "FilterResult", true);

        final float gain = PrefsHelper.getFloat2(getActivity(), "Gain", 1.0f);
        // The default is two keywords joined by a pipe, the same format the editor dialog saves.
        final String keywordToAdd = PrefsHelper.getString2(getActivity(), "KeywordToAdd", "karaoke|beat");


        // sampleRate setup
        final ArrayAdapter<CharSequence> sampleRateAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.sample_rate, android.R.layout.simple_spinner_item);
        sampleRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(sampleRateAdapter);

        // Adapter entries are labels of the form "22050 Hz", so the stored number is formatted the
        // same way to find its position.
        int spinnerPosition = sampleRateAdapter.getPosition(sampleRate + " Hz");
        spinner.setSelection(spinnerPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                // Reverses that label format: "22050 Hz" splits on the space into "22050", which
                // is parsed and stored as SampleRate.
                String str = String.valueOf(sampleRateAdapter.getItem(pos));
                String[] sampleRateString = str.split(" ");
                Log.e("ss", sampleRateString[0]);
                PrefsHelper.putInt2(getActivity(), "SampleRate", Integer.parseInt(sampleRateString[0]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Languages Setup
        ArrayAdapter<CharSequence> languagesAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.languages, android.R.layout.simple_spinner_item);
        languagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLang.setAdapter(languagesAdapter);
        // Positions follow this table: 0 en, 1 hi, 2 ja, 3 ko, 4 ru, 5 es, 6 th, 7 vi. Any other
        // stored code selects position 0.
        if ("hi".equals(language)) {
            spinnerLang.setSelection(1);
        } else if ("ja".equals(language)) {
            spinnerLang.setSelection(2);
        } else if ("ko".equals(language)) {
            spinnerLang.setSelection(3);
        } else if ("ru".equals(language)) {
            spinnerLang.setSelection(4);
        } else if ("es".equals(language)) {
            spinnerLang.setSelection(5);
        } else if ("th".equals(language)) {
            spinnerLang.setSelection(6);
        } else if ("vi".equals(language)) {
            spinnerLang.setSelection(7);
        } else spinnerLang.setSelection(0);
        spinnerLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {
                String lang;
                // The same table as above, read from position to code. Keep it matching both the
                // selection chain and the order of R.array.languages.
                lang = pos == 1 ? "hi" : pos == 2 ? "ja" : pos == 3 ? "ko" : pos == 4 ? "ru" : pos == 5 ? "es" : pos == 6 ? "th" : pos == 7 ? "vi" : "en";
                // A Spinner reports its current selection once after layout. Checking against the
                // stored language stops that first callback from restarting the app, so only a
                // real change gets past this test.
                if (pos == 0 && !"en".equals(language) ||
                        pos == 1 && !"hi".equals(language) ||
                        pos == 2 && !"ja".equals(language) ||
                        pos == 3 && !"ko".equals(language) ||
                        pos == 4 && !"ru".equals(language) ||
                        pos == 5 && !"es".equals(language) ||
                        pos == 6 && !"th".equals(language) ||
                        pos == 7 && !"vi".equals(language)) {
                    PrefsHelper.putString2(getActivity(), "Language", lang);
                    AppUtils.setDefaultKeyword(getActivity());
                    // Relaunches using the package's launch intent with CLEAR_TOP. If no launch
                    // intent exists, it finishes the host activity and starts MainActivity
                    // directly.
                    Intent mStartActivity = getActivity().getBaseContext().getPackageManager().getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mStartActivity);
                    } else {
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each switch mirrors one boolean key. The state is set before the listener is attached,
        // so restoring it writes nothing back.
        autoStopSwitch.setChecked(autoStop);
        autoStopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "AutoStop", isChecked);

        });

        scoreAfterSwitch.setChecked(scoreAfter);
        scoreAfterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "ScoreAfter", isChecked);

        });

        autoStartSwitch.setChecked(autoStart);
        autoStartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "AutoStart", isChecked);

        });


        encodeSearchSwitch.setChecked(encodeSearch);
        encodeSearchSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "EncodeSearch", isChecked);

        });

        autoAddKeywordSwitch.setChecked(autoAddKeyword);
        autoAddKeywordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "AutoAddKeyword", isChecked);

        });

        filterResultSwitch.setChecked(filterResult);
        filterResultSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PrefsHelper.putBoolean2(getActivity(), "FilterResult", isChecked);

        });

        // The stored string is shown unchanged inside parentheses, for example "(karaoke|beat)".
        keywordToAddTV.setText(getString(R.string.keyword_to_add, "(" + keywordToAdd + ")"));
        changeKeywordTV.setOnClickListener(v -> showKeywordEditor());

        // Exact float comparison works because the listener below stores only these same literals.
        // A stored value outside this set matches no branch and leaves the bar and label as the
        // layout defines them. This runs before the listener is attached, so setProgress here does
        // not write preferences.
        if (gain == 0.6f) {
            gainSeekbar.setProgress(0);
            volumeTV.setText(getString(R.string.gain_min, 1));

        } else if (gain == 0.8f) {
            gainSeekbar.setProgress(1);
            volumeTV.setText(getString(R.string.gain_min, 2));

        } else if (gain == 1.0f) {
            // Step 2 is the default gain of 1.0 and uses the gain_default text; every other step
            // uses gain_min. Labels show the step plus one, so 1 to 7.
            gainSeekbar.setProgress(2);
            volumeTV.setText(getString(R.string.gain_default, 3));

        } else if (gain == 1.3f) {
            gainSeekbar.setProgress(3);
            volumeTV.setText(getString(R.string.gain_min, 4));

        } else if (gain == 1.5f) {
            gainSeekbar.setProgress(4);
            volumeTV.setText(getString(R.string.gain_min, 5));

        } else if (gain == 1.7f) {
            gainSeekbar.setProgress(5);
            volumeTV.setText(getString(R.string.gain_min, 6));

        } else if (gain == 2.0f) {
            gainSeekbar.setProgress(6);
            volumeTV.setText(getString(R.string.gain_min, 7));

        }


        gainSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step saves a gain and a volume together. Volume stays 1.0 for steps 0 to 4;
                // only the two top steps raise it.
                switch (progress) {
                    case 0:
                        volumeTV.setText(getString(R.string.gain_min, 1));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 0.6f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.0f);
                        break;
                    case 1:
                        volumeTV.setText(getString(R.string.gain_min, 2));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 0.8f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.0f);

                        break;
                    case 2:
                        volumeTV.setText(getString(R.string.gain_default, 3));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 1.0f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.0f);

                        break;
                    case 3:
                        volumeTV.setText(getString(R.string.gain_min, 4));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 1.3f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.0f);
                        break;
                    case 4:
                        volumeTV.setText(getString(R.string.gain_min, 5));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 1.5f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.0f);
                        break;
                    case 5:
                        volumeTV.setText(getString(R.string.gain_min, 6));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 1.7f);
                        // At the top steps volume rises along with gain: step 5 stores gain 1.7
                        // with volume 1.2, and step 6 stores 2.0 with 1.4.
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.2f);
                        break;
                    case 6:
                        volumeTV.setText(getString(R.string.gain_min, 7));
                        PrefsHelper.putFloat2(getActivity(), "Gain", 2.0f);
                        PrefsHelper.putFloat2(getActivity(), "Volume", 1.4f);
                        break;

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    /**
     * Rebuilds the chips from the stored string each time the dialog opens, so edits from a dialog
     * closed without saving are dropped. Changes reach preferences only through Save or Reset.
     */
    private void showKeywordEditor() {

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_keyword, null);
        alert.setTitle(getString(R.string.keyword_to_add, ""));
        alert.setView(view);

        LinearLayout linearLayout = view.findViewById(R.id.linearlayout);
        final String keywordToAdd = PrefsHelper.getString2(getActivity(), "KeywordToAdd", "karaoke|beat");
        // split takes a regular expression, so the pipe is escaped. "karaoke|beat" gives two keys,
        // and an empty stored string gives one empty key, which is skipped below.
        final String[] keywords = keywordToAdd.split("\\|");

        for (final String key : keywords) {
            if (!key.isEmpty()) {
                final TextView textView = new TextView(getActivity());
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                textView.setText(key);
                textView.setPadding(10, 10, 10, 10);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_outline_clear_24px), null);
                textView.setCompoundDrawablePadding(10);
                textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorDividerListItem));
                textView.setGravity(Gravity.CENTER);
                // Tapping a chip removes it from the layout only; nothing is stored until Save.
                textView.setOnClickListener(v -> {
                    linearLayout.removeView(v);
                });
                linearLayout.addView(textView);
            }
        }
        final EditText editText = view.findViewById(R.id.edittext);
        Button button = view.findViewById(R.id.buttonAdd);
        button.setOnClickListener(v -> {
            // Blank input is ignored. The limit counts chips already in the layout, so with three
            // present a fourth is refused with a toast and the typed text is kept.
            if (!editText.getText().toString().isEmpty()) {
                if (linearLayout.getChildCount() >= 3) {
                    Toast.makeText(getActivity(), getString(R.string.limit_add), Toast.LENGTH_SHORT).show();
                    return;
                }

                final TextView textView = new TextView(getActivity());
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 10, 10, 0);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
                textView.setText(editText.getText().toString());
                textView.setPadding(10, 10, 10, 10);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_outline_clear_24px), null);
                textView.setCompoundDrawablePadding(10);
                textView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorDividerListItem));
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(v1 -> {
                    linearLayout.removeView(v1);
                });
                linearLayout.addView(textView);
                // The input is cleared only after a chip was actually added.
                editText.setText("");
            }
        });

        alert.setPositiveButton(R.string.save, (dialogInterface, i) -> {
            StringBuilder stringBuilder = new StringBuilder();
            // Joins chip texts with pipes and no trailing separator: chips karaoke, beat and live
            // give "karaoke|beat|live"; no chips give an empty string.
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                // Every child is cast to TextView, so this layout must hold only chips.
                TextView tv = (TextView) linearLayout.getChildAt(j);
                stringBuilder.append(tv.getText().toString());
                if (j < linearLayout.getChildCount() - 1) {
                    stringBuilder.append("|");
                }
            }
            PrefsHelper.putString2(getActivity(), "KeywordToAdd", stringBuilder.toString());
            keywordToAddTV.setText(getString(R.string.keyword_to_add, "(" + stringBuilder.toString() + ")"));
            dialogInterface.dismiss();
        });
        alert.setNegativeButton(R.string.reset, (dialogInterface, i) -> {
            // Reset delegates to AppUtils.setDefaultKeyword and then reads the key back, so the
            // label shows whatever that call stored, or "karaoke|beat" if the key is absent.
            AppUtils.setDefaultKeyword(getActivity());
            keywordToAddTV.setText(getString(R.string.keyword_to_add, "(" + PrefsHelper.getString2(getActivity(), "KeywordToAdd", "karaoke|beat") + ")"));
        });
        alert.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before setUpSettings, which uses the bound fields.
        ButterKnife.bind(this, view);
        setUpSettings();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the next onCreateView binds them again to the new view.
        ButterKnife.unbind(this);
    }
}
