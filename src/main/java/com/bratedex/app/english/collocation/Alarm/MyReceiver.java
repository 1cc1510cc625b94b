/*
 * Forwards every broadcast it receives to NotificationService by pointing the same intent at that
 * service class, so the action and extras reach onHandleWork unchanged.
 */
package com.bratedex.app.english.collocation.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratedex.app.english.collocation.Services.NotificationService;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            intent.setClass(context, NotificationService.class);
            NotificationService.enqueueNotification(context, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
