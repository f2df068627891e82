/*
 * Lazily creates one shared AppInitializer under the class lock and hands out the
 * FirebaseAnalytics instance for the application context, which ThemeApp must have set in its
 * onCreate before getTracker is called.
 */
package app.theme.core;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lornetro.threediondark.ThemeApp;

/**
 * Hands out the analytics tracker for each tracker category.
 */
public class AppInitializer {
    public static AppInitializer instance;

    public enum Category {
        APP
    }

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public FirebaseAnalytics getTracker(Category category) {
        return FirebaseAnalytics.getInstance(ThemeApp.getAppContext());
    }
}
