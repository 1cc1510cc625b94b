/*
 * Checks that the settings screen's reminder switch, reminder time, reminder frequency and theme
 * list each change the scheduled alarm or the main screen, that the dark theme gives every screen
 * and list row the night background, and that the info rows expand and the learn-English screen
 * loads its banner. Each test starts real activities under Robolectric, reads preferences out of
 * the hosted preference fragment, and checks results through the shadow alarm manager and view
 * background colours. The reminder and theme checks need MainActivity launched first, so that its
 * recreation can be seen.
 */
package com.bratedex.app.english.collocation.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.viewpager.widget.ViewPager;

import com.bratedex.app.english.collocation.AppTestSupport;
import com.bratedex.app.english.collocation.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndThemeTest extends AppTestSupport {

    /**
     * Shadow of the application's alarm manager, whose scheduled-alarm list records what the app
     * asked for.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Looks the preference up in the fragment hosted at android.R.id.content and casts it to
     * whatever type the caller assigns it to, so a wrong key or type fails at the call site.
     */
    private static <T extends androidx.preference.Preference> T preference(SettingActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment.findPreference(key);
    }

    /**
     * Only works for views whose background is a plain ColorDrawable; any other background fails
     * the cast.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachSettingTakesEffect() {
        // MainActivity must be running before the settings change, so the theme step below can see
        // it replaced.
        ActivityController<MainActivity> main = launchMain();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        SwitchPreferenceCompat reminder = preference(settings, "pref_enable_alrarmTOELF");
        // The first click turning the switch off shows it starts on; switching it off must leave
        // no alarm at all.
        reminder.performClick();
        assertFalse(reminder.isChecked());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // Switching it back on must schedule exactly one alarm, not add one to any earlier alarm.
        reminder.performClick();
        assertEquals(1, alarms().getScheduledAlarms().size());

        EditTextPreference time = preference(settings, "pref_alarm_timeTOELF");
        // The change listener must refuse an hour past 23 and accept a valid HH:mm value;
        // callChangeListener only asks, so setText then stores the accepted value.
        assertFalse(time.callChangeListener("25:00"));
        assertTrue(time.callChangeListener("21:30"));
        time.setText("21:30");
        Calendar trigger = Calendar.getInstance();
        // The next alarm's trigger time, read in the local time zone, must fall at 21:30.
        trigger.setTimeInMillis(alarms().peekNextScheduledAlarm().triggerAtTime);
        assertEquals(21, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, trigger.get(Calendar.MINUTE));

        ListPreference frequency = preference(settings, "notification_preference_updated_frequency");
        assertTrue(frequency.callChangeListener("96"));
        frequency.setValue("96");
        // 96 reminders a day gives 86,400,000 / 96 = 900,000 ms, a 15-minute repeat interval.
        assertEquals(AlarmManager.INTERVAL_DAY / 96, alarms().peekNextScheduledAlarm().interval);

        MainActivity before = main.get();
        ListPreference theme = preference(settings, "theme_preference_updated");
        theme.setValue("2");
        // Theme "2" makes MainActivity recreate itself; idle runs that recreation so main.get()
        // returns the new instance.
        idle();
        assertNotSame(before, main.get());
        assertEquals(app.getColor(R.color.night_background), background(main.get().findViewById(R.id.coordinator_layout)));
    }

    /**
     * Opens a phrase screen on the given word's database id, passing REQUEST_FROM so the screen
     * knows which path opened it.
     */
    private Activity open(Class<? extends Activity> screen, String word, int requestFrom) {
        Intent intent = new Intent(app, screen);
        intent.putExtra("VERB_ID", idOf(word));
        intent.putExtra("REQUEST_FROM", requestFrom);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void darkThemeUsesTheDarkLayoutOfEachScreenAndRow() {
        setTheme("2");
        int night = app.getColor(R.color.night_background);
        MainActivity main = startMain();
        assertEquals(night, background(main.findViewById(R.id.coordinator_layout)));
        ListView words = main.findViewById(R.id.list_view);
        // getView with a null convertView inflates a fresh row, so the row layout chosen for the
        // theme is what gets checked.
        assertEquals(night, background(words.getAdapter().getView(0, null, words)));

        Activity pager = open(ShowPhraseActivityViewpager.class, "make", 2);
        // The pager's parent carries the screen background, and its first child is a page.
        assertEquals(night, background((View) pager.findViewById(R.id.viewPager).getParent()));
        assertEquals(night, background(((ViewPager) pager.findViewById(R.id.viewPager)).getChildAt(0)));
        Activity notification = open(ShowPhraseActivityViewpagerFromNotification.class, "make", 0);
        assertEquals(night, background((View) notification.findViewById(R.id.viewpager).getParent()));
        assertEquals(night, background(((ViewPager) notification.findViewById(R.id.viewpager)).getChildAt(0)));

        // Marks "make" as a favourite with a note, so the bookmark and note lists each have a row
        // 0 to inspect.
        execSql("UPDATE ECOLLOCATION SET favorite = 1, note = 'n' WHERE WORD = 'make'");
        YourWordActivity bookmarks = Robolectric.buildActivity(YourWordActivity.class).setup().get();
        // Moves the main looper's clock 300 ms forward so delayed posts run; idle() alone runs
        // only tasks already due.
        idleFor300ms();
        ListView bookmarkList = bookmarks.findViewById(R.id.searchresult);
        assertEquals(night, background((View) bookmarkList.getParent()));
        assertEquals(night, background(bookmarkList.getAdapter().getView(0, null, bookmarkList)));
        YourNotesActivity notes = Robolectric.buildActivity(YourNotesActivity.class).setup().get();
        idleFor300ms();
        ListView noteList = notes.findViewById(R.id.statlist);
        assertEquals(night, background((View) noteList.getParent()));
        assertEquals(night, background(noteList.getAdapter().getView(0, null, noteList)));
    }

    private static void idleFor300ms() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }

    @Test
    public void infoRowsExpandAndLearnEnglishLoadsItsBanner() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        ListView rows = info.findViewById(R.id.info_list);
        // The info list must hold exactly 4 rows.
        assertEquals(4, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        View text = row.findViewById(R.id.expandableTextView);
        ImageView toggle = row.findViewById(R.id.imgExpand);
        assertEquals(View.GONE, text.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, text.getVisibility());
        // The toggle icon must switch to the hide drawable while the text is shown, and back to
        // the show drawable when hidden.
        assertEquals(R.drawable.view_hide, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(R.drawable.view_show, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        AdsLearnEnglishActivity learn = Robolectric.buildActivity(AdsLearnEnglishActivity.class).setup().get();
        // A loaded request on the AdView shows the screen asked the banner to load.
        assertNotNull(((AdView) learn.findViewById(R.id.adView)).getLoadedRequest());
        assertEquals(View.VISIBLE, learn.findViewById(R.id.learn_english_text).getVisibility());
    }
}
