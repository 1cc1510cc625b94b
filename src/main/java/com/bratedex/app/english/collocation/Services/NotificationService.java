/*
 * Handles the work that MyReceiver enqueues, off the receiver. For each intent it shows a
 * notification through NotificationHelper. After a boot-completed broadcast it first schedules the
 * alarm again through MainActivity.scheduleAlarm.
 */
package com.bratedex.app.english.collocation.Services;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.bratedex.app.english.collocation.Activity.MainActivity;

public class NotificationService extends JobIntentService {

    public static void enqueueNotification(Context context, Intent work) {
        // JobIntentService needs the same job id on every enqueue for one service class, so this
        // fixed id is used.
        enqueueWork(context, NotificationService.class, 10018, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {

            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                MainActivity.scheduleAlarm(getApplicationContext());

            }
            notifications.NotificationHelper.showNotification(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
