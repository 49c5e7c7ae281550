/*
 * Keeps the application as a static instance for code that needs a context, then sets up debug
 * logging and applies the saved language at launch.
 */
package me.hashcode.tawseel;

import android.app.Application;

import me.hashcode.tawseel.utils.LocaleHelper;
import timber.log.Timber;

/**
 * The application: the context behind the static helpers in Utils.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Skips planting when a tree already exists, so each log line is printed only once.
        if (Timber.treeCount() == 0)
            Timber.plant(new Timber.DebugTree());
        LocaleHelper.setLocale(this, LocaleHelper.getLanguage());
    }
}
