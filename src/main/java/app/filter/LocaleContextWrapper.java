/*
 * Produces a context whose resources follow a chosen language. wrap copies the current
 * configuration, sets the locale on the copy with the setter suited to the platform level, and
 * builds a new configuration context from it. An empty language wraps the original context
 * unchanged.
 */
package app.filter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /**
     * language must not be null, because equals is called on it. A code such as "fr" also becomes
     * the process-wide default locale, which affects formatting outside this context.
     */
    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (!language.equals("")) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);
            // setLocale is available from API 24; older levels assign the public locale field
            // directly.
            if (Build.VERSION.SDK_INT >= 24) {
                setLocaleApi24(config, locale);
            } else {
                setLocaleLegacy(config, locale);
            }
            context = context.createConfigurationContext(config);
        }
        return new LocaleContextWrapper(context);
    }

    public static void setLocaleLegacy(Configuration config, Locale locale) {
        config.locale = locale;
    }

    public static void setLocaleApi24(Configuration config, Locale locale) {
        config.setLocale(locale);
    }
}
