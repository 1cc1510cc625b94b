/*
 * Hosts the preference screen: onCreate themes the activity, registers it with
 * ConfigurationObserver and places SettingsFragment over the window content, and the fragment
 * listens to shared preference changes while it is resumed. A theme change goes to
 * ConfigurationObserver.notifyChange. A change to any of the three reminder keys reschedules the
 * alarm through MainActivity.scheduleAlarm when the reminder is on, or cancels it through
 * MainActivity.cancelAlarm when it is off.
 */
package com.bratedex.app.english.collocation.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.bratedex.app.english.collocation.R;

import base.BaseActivity;
import utils.ConfigurationObserver;

/**
 * Settings: theme (theme_preference_updated "1" light, "2" dark), the reminder on or off
 * (pref_enable_alrarmTOELF), its time (pref_alarm_timeTOELF, "HH:MM") and its frequency
 * (notification_preference_updated_frequency, alarms a day). Each change takes effect at once.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemePreference();
        setTitle("Settings");
        ConfigurationObserver.getInstance().register(this);
        // After a recreation the fragment manager restores the fragment itself, so adding it only
        // on a fresh start keeps one copy on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // Returning false from the listener keeps the old value: "07:30" is stored, while
            // "7:30" and "24:00" are refused.
            EditTextPreference time = findPreference("pref_alarm_timeTOELF");
            // scheduleAlarm parses the time as HH:MM, so nothing else is stored.
            time.setOnPreferenceChangeListener((preference, value) ->
                    value.toString().matches("([01]\\d|2[0-3]):[0-5]\\d"));
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registering in onResume and unregistering in onPause means changes are handled only
            // while the screen is in front, and the listener is not left registered after it
            // leaves.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            switch (key) {
                case "theme_preference_updated":
                    ConfigurationObserver.getInstance().notifyChange(requireActivity());
                    break;
                case "pref_enable_alrarmTOELF":
                // The three reminder keys fall through to one branch; an unset
                // pref_enable_alrarmTOELF reads as true, so the reminder counts as on by default.
                case "pref_alarm_timeTOELF":
                case "notification_preference_updated_frequency":
                    if (preferences.getBoolean("pref_enable_alrarmTOELF", true)) {
                        MainActivity.scheduleAlarm(requireContext().getApplicationContext());
                    } else {
                        MainActivity.cancelAlarm();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
