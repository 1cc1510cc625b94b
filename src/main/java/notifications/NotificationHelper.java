/*
 * Picks one random ECOLLOCATION row and posts it as a notification whose tap opens
 * ShowPhraseActivityViewpagerFromNotification with the row's _id as VERB_ID. The cursor is closed
 * in the finally block on every path, including the early return when the table is empty.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bratedex.app.english.collocation.Activity.ShowPhraseActivityViewpagerFromNotification;
import com.bratedex.app.english.collocation.R;

import utils.CollocationDatabase;

/**
 * Posts the reminder: a word picked from the database, whose tap opens it on the notification
 * detail screen.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "daily_word";
    /**
     * One fixed id, so each new reminder replaces the one still showing.
     */
    public static final int NOTIFICATION_ID = 10018;

    public static void showNotification(Context context) {
        Cursor cursor = CollocationDatabase.getInstance().getDatabase(context)
                .rawQuery("SELECT _id, WORD, type FROM ECOLLOCATION ORDER BY RANDOM() LIMIT 1", null);
        try {
            // With no rows, nothing is posted.
            if (!cursor.moveToFirst()) {
                return;
            }
            int verbId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
            String word = cursor.getString(cursor.getColumnIndexOrThrow("WORD"));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0; creating one that already exists with the same
            // values does nothing, so this can run on each call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }

            Intent intent = new Intent(context, ShowPhraseActivityViewpagerFromNotification.class);
            intent.putExtra("VERB_ID", verbId);
            // NEW_TASK lets the start work from a context that is not an activity, and CLEAR_TASK
            // makes the detail screen the only one in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Using the word's id as the request code keeps a separate PendingIntent for each
            // word; FLAG_UPDATE_CURRENT refreshes the extras of one already held for the same id.
            PendingIntent contentIntent = PendingIntent.getActivity(context, verbId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(word)
                    .setContentText(word + " (" + type + "): tap to see its collocations")
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        } finally {
            cursor.close();
        }
    }
}
