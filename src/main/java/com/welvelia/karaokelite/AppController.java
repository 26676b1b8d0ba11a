/*
 * Keeps one app-wide search history queue, rebuilt at process start from the string array saved
 * under SUGGESTION_KEY, with each entry trimmed.
 */
package com.welvelia.karaokelite;

import android.app.Application;

import app.filter.ItemQueue;
import app.filter.PrefsHelper;

public class AppController extends Application {
    private static ItemQueue suggestions;

    public static ItemQueue getSuggestions() {
        // Before onCreate sets the field, each call returns a separate new empty queue.
        return suggestions != null ? suggestions : new ItemQueue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PrefsHelper.hasKey(this, "SUGGESTION_KEY")) {
            String[] value = PrefsHelper.getStringArray(this, "SUGGESTION_KEY");
            suggestions = new ItemQueue();
            for (String v : value) {
                suggestions.enqueue(v.trim());
            }
        } else {
            suggestions = new ItemQueue();
        }


    }
}
