package me.hashcode.tawseel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language the user chose ("en" or "ar"), kept in the prefs under "lang".
 */
public class LocaleHelper {
    private static final String KEY = "lang";

    public static String getLanguage() {
        return Utils.getSharedPrefrences(KEY, "en");
    }

    /**
     * Use in attachBaseContext, so each screen starts in the chosen language.
     */
    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage());
    }

    /**
     * Stores the choice and applies it to the given context's resources.
     */
    public static Context setLocale(Context context, String language) {
        Utils.saveSharedPrefrences(KEY, language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
