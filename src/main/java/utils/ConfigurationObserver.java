package utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the registered screens with the theme preference each was built with, and recreates a
 * screen whose theme has changed since. A screen that notifies itself with an unchanged theme is
 * left alone.
 */
public class ConfigurationObserver {
    private static final ConfigurationObserver INSTANCE = new ConfigurationObserver();
    private final Map<Activity, String> themes = new WeakHashMap<>();

    public static ConfigurationObserver getInstance() {
        return INSTANCE;
    }

    private static String currentTheme(Activity activity) {
        return PreferenceUtils.getString(activity, "theme_preference_updated", "1");
    }

    public synchronized void register(Activity activity) {
        if (!themes.containsKey(activity)) {
            themes.put(activity, currentTheme(activity));
        }
    }

    /**
     * Registers a screen that is not yet kept, with the theme it shows now.
     */
    public void apply(Activity activity) {
        register(activity);
    }

    /**
     * Recreates the screen if the theme preference differs from the one it was built with.
     */
    public synchronized void refresh(Activity activity) {
        String builtWith = themes.get(activity);
        if (builtWith == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!builtWith.equals(currentTheme(activity))) {
            themes.remove(activity);
            activity.recreate();
        }
    }

    public void notifyChange(Activity source) {
        ArrayList<Activity> registered;
        synchronized (this) {
            registered = new ArrayList<>(themes.keySet());
        }
        for (Activity activity : registered) {
            refresh(activity);
        }
    }
}
