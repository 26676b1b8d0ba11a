/*
 * Stand-in for the search view library (com.lapism.searchview), which no registry serves: a text
 * field with a menu and a voice button above a list of suggestions; the voice button asks the
 * speech recognizer, whose answer comes back to the activity as request 4000. Only the members the
 * app calls.
 */
package com.lapism.searchview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextChange(String query);

        boolean onQueryTextSubmit(String query);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    public interface OnVoiceClickListener {
        void onVoiceClick();
    }

    private final EditText editText;
    private final TextView menuButton;
    private final TextView voiceButton;
    private final RecyclerView suggestionList;
    private OnQueryTextListener queryTextListener;
    private boolean quiet;
    private String voiceText;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFFFFFFF);
        menuButton = button(context, "Menu");
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        voiceButton = button(context, "Voice");
        voiceButton.setVisibility(GONE);
        bar.addView(menuButton);
        bar.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(voiceButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestionList = new RecyclerView(context);
        suggestionList.setLayoutManager(new LinearLayoutManager(context));
        suggestionList.setBackgroundColor(0xFFFFFFFF);
        suggestionList.setVisibility(GONE);
        addView(suggestionList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The quiet flag set by setTextOnly keeps programmatic text from reaching the
                // listener, and no listener means the list stays hidden.
                if (!quiet && queryTextListener != null) {
                    suggestionList.setVisibility(VISIBLE);
                    if (suggestionList.getAdapter() != null) {
                        suggestionList.getAdapter().notifyDataSetChanged();
                    }
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            submit();
            return true;
        });
    }

    private static TextView button(Context context, String word) {
        TextView button = new TextView(context);
        button.setText(word);
        button.setTextColor(0xFF212121);
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(editText.getText().toString());
        }
    }

    /**
     * An empty body in this stub; the library's SearchView uses the version to set the view's
     * margins.
     */
    public void setVersionMargins(int version) {
    }

    public void setTextSize(int sizeSp) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setVoice(boolean voice) {
        voiceButton.setVisibility(voice ? VISIBLE : GONE);
    }

    public void setVoiceText(String text) {
        voiceText = text;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        menuButton.setOnClickListener(v -> listener.onMenuClick());
    }

    /** The listener hears the click; then the recognizer is asked, its answer coming back as 4000. */
    public void setOnVoiceClickListener(OnVoiceClickListener listener) {
        voiceButton.setOnClickListener(v -> {
            listener.onVoiceClick();
            Context context = getContext();
            // The view's context may wrap the activity, so it is unwrapped until an Activity or a
            // non-wrapper is reached; a non-Activity then fails the cast and is caught below.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    .putExtra(RecognizerIntent.EXTRA_PROMPT, voiceText);
            try {
                ((Activity) context).startActivityForResult(intent, 4000);
            } catch (ActivityNotFoundException | ClassCastException e) {
                // No recognizer here.
            }
        });
    }

    public void setAdapter(SearchAdapter adapter) {
        suggestionList.setAdapter(adapter);
    }

    /** Closes the suggestion list. */
    public void close(boolean animate) {
        // The animate flag is ignored here and the list is simply hidden, while the library can
        // animate the close.
        suggestionList.setVisibility(GONE);
    }

    /** Takes the focus away from the text field. */
    public void removeFocus() {
        editText.clearFocus();
    }

    /** Puts the text into the field and, when asked, submits it. */
    public void setQuery(CharSequence text, boolean submit) {
        setTextOnly(text);
        if (submit) {
            submit();
        }
    }

    /** Sets the text without telling the query listener. */
    public void setTextOnly(CharSequence text) {
        quiet = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        quiet = false;
    }

    public CharSequence getTextOnly() {
        return editText.getText();
    }
}
