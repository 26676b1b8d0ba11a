package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import app.filter.LocaleContextWrapper;
import app.filter.PrefsHelper;

/**
 * Screens built on this class show the language stored under "Language"; an empty value keeps the
 * device's own.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before the screen is created, makes its resources use the stored language
        // from the first view on.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, PrefsHelper.getString2(newBase, "Language", "")));
    }
}
