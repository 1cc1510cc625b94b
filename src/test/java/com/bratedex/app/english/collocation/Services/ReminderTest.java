/*
 * Drives the daily-word reminder end to end under Robolectric, where alarms and jobs are only
 * recorded, so each step is run by hand. The alarm saved when MainActivity starts is unwrapped and
 * delivered to MyReceiver, which queues a job. The same intent is then given to
 * NotificationService.onHandleWork, which posts a notification whose tap opens the phrase page for
 * the posted word. A boot intent to the service schedules the alarm again and also notifies.
 * MainActivity.scheduleAlarm is checked against expectedFirstTrigger for each frequency and two
 * set times, under a zone chosen so the clock reads 15:xx.
 */
package com.bratedex.app.english.collocation.Services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bratedex.app.english.collocation.Activity.MainActivity;
import com.bratedex.app.english.collocation.Activity.ShowPhraseActivityViewpagerFromNotification;
import com.bratedex.app.english.collocation.Alarm.MyReceiver;
import com.bratedex.app.english.collocation.AppTestSupport;
import com.bratedex.app.english.collocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestSupport {

    /**
     * Robolectric's shadow keeps the alarms set on the application's AlarmManager as a list the
     * tests can read; none of them fires on its own.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void alarmReachesTheServiceWhichPostsAWordThatOpensItsPage() {
        startMain();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // getSavedIntent unwraps the PendingIntent so the broadcast can be delivered by hand.
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), broadcast.getComponent().getClassName());

        // onReceive is called directly because a recorded alarm never fires; the first pending job
        // it leaves must carry id 10018.
        new MyReceiver().onReceive(app, broadcast);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(10018, jobs.getAllPendingJobs().get(0).getId());

        // The job is not run either: the service is created, so its onCreate runs, and is then
        // handed the alarm's broadcast intent directly.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleWork(broadcast);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        assertEquals(1, notifications.size());
        assertNotNull(manager.getNotificationChannel("daily_word"));
        Notification notification = notifications.getAllNotifications().get(0);
        // The word is read back from the notification's title, and idOf from AppTestSupport must
        // give the id the tap intent carries as VERB_ID; a missing extra would read as 0.
        String word = notification.extras.getString(Notification.EXTRA_TITLE);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ShowPhraseActivityViewpagerFromNotification.class.getName(), tap.getComponent().getClassName());
        assertEquals(idOf(word), tap.getIntExtra("VERB_ID", 0));
        // Built from the tap intent and set up, the page must show the label Daily Notification
        // and a ViewPager with a single page.
        ShowPhraseActivityViewpagerFromNotification page =
                Robolectric.buildActivity(ShowPhraseActivityViewpagerFromNotification.class, tap).setup().get();
        assertEquals("Daily Notification", ((TextView) page.findViewById(R.id.titlelabel)).getText().toString());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void bootSchedulesTheAlarmAgainThenNotifies() {
        startMain();
        // With the alarm cleared first, any alarm found after the boot intent must have been set
        // by the service.
        MainActivity.cancelAlarm();
        assertNull(alarms().peekNextScheduledAlarm());

        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        service.onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(alarms().peekNextScheduledAlarm());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    private static Calendar at(Calendar now, int dayOffset, int hour, int minute) {
        // Cloning leaves the caller's now unchanged. Seconds and milliseconds are kept from now,
        // which is why triggers are compared in whole minutes. Calendar is lenient by default, so
        // an hour of 24 or more, or a minute of 60, rolls into the next day or hour.
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.DATE, dayOffset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** The first trigger that scheduleAlarm's rules give for a set time HH:MM, to the minute. */
    private static Calendar expectedFirstTrigger(Calendar now, int frequency, int hh, int mm) {
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        switch (frequency) {
            case 1440:
                return now;
            case 96:
                // Rounds the minute up to the next quarter hour: minute 7 gives (7+14)/15*15 = 15,
                // and minute 50 gives 60, which at() rolls over to the next hour's :00.
                return at(now, 0, hour, (minute + 14) / 15 * 15);
            case 48:
                return at(now, 0, hour, (minute + 29) / 30 * 30);
            case 24:
                return at(now, 0, hour + 1, mm);
            case 12:
                if (hour < hh) return at(now, 0, hh, mm);
                // Every two hours: hh 0 at hour 15 gives 0 + (15/2+1)*2 = 16, so 16:05. From hh 22
                // on, the next step falls on the next day at hh-22.
                return hh < 22 ? at(now, 0, hh + ((hour - hh) / 2 + 1) * 2, mm) : at(now, 1, hh - 22, mm);
            case 8:
                if (hour < hh) return at(now, 0, hh, mm);
                // Every three hours, the same way: hh 0 at hour 15 gives (15/3+1)*3 = 18:05.
                return hh < 21 ? at(now, 0, hh + ((hour - hh) / 3 + 1) * 3, mm) : at(now, 1, hh - 21, mm);
            case 3:
                if (hour < hh) return at(now, 0, hh, mm);
                // Every eight hours: hh 0 at hour 15 gives (15/8+1)*8 = 16:05.
                return hh < 16 ? at(now, 0, hh + ((hour - hh) / 8 + 1) * 8, mm) : at(now, 1, hh - 16, mm);
            case 2:
                if (hour < hh) return at(now, 0, hh, mm);
                return hh < 12 ? at(now, 0, hh + 12, mm) : at(now, 1, hh - 12, mm);
            default:
                // Once a day and any other frequency: today if the set hour is still ahead, else
                // tomorrow. 00:05 at hour 15 gives 00:05 the next day.
                return hour < hh ? at(now, 0, hh, mm) : at(now, 1, hh, mm);
        }
    }

    @Test
    public void scheduleAlarmSetsTheFirstTriggerAndIntervalOfEachFrequency() {
        // Reminders per day; the repeat interval must be a day divided by this number, so 96 gives
        // 15 minutes.
        int[] frequencies = {1, 2, 3, 8, 12, 24, 48, 96, 1440};
        // The clock is read in a zone where it is 15:xx: 00:05 lies behind that hour, 23:05 ahead.
        String[] times = {"00:05", "23:05"};
        TimeZone zone = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset turns the current UTC hour into 15: at 03 UTC, (15-3+24)%24 = 12 gives
        // GMT+12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (15 - utcHour + 24) % 24)));
        try {
            for (int frequency : frequencies) {
                for (String time : times) {
                    // scheduleAlarm reads the set time and the frequency from these keys, and
                    // commit writes synchronously, so both values are in place before the call.
                    PreferenceManager.getDefaultSharedPreferences(app).edit()
                            .putString("pref_alarm_timeTOELF", time)
                            .putString("notification_preference_updated_frequency", String.valueOf(frequency))
                            .commit();
                    Calendar now;
                    // If the minute turns between reading now and scheduling, both steps are
                    // repeated, so now and the computed trigger always fall in the same minute.
                    do {
                        now = Calendar.getInstance();
                        MainActivity.scheduleAlarm(app);
                    } while (Calendar.getInstance().get(Calendar.MINUTE) != now.get(Calendar.MINUTE));
                    ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
                    // A single alarm after every repeated call shows that scheduling again
                    // replaces the earlier alarm rather than adding one.
                    assertEquals(1, alarms().getScheduledAlarms().size());
                    assertEquals(AlarmManager.INTERVAL_DAY / frequency, alarm.interval);
                    int hh = Integer.parseInt(time.substring(0, 2));
                    long expected = expectedFirstTrigger(now, frequency, hh, 5).getTimeInMillis() / 60000;
                    assertEquals(frequency + " at " + time, expected, alarm.triggerAtTime / 60000);
                }
            }
        } finally {
            // Restored even when an assertion fails, so later tests run in the normal zone.
            TimeZone.setDefault(zone);
        }
        // A frequency of 5 matches none of the cases above, and scheduleAlarm then leaves no
        // alarm, not even the one set by the loop's last pass.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("notification_preference_updated_frequency", "5").commit();
        MainActivity.scheduleAlarm(app);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
