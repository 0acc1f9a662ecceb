/*
 * Builds the intents that push messages open and posts the notifications. getNotificationIntent
 * puts the screen id and two push values into the extras. trigger reads those extras back to store
 * a Notification in DatabaseManager before showing it. The stored count sets the system
 * notification id, so trigger depends on the intent carrying these extra names.
 */
package com.ixlavio.scolarit.coba.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.base.BaseApplication;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.Notification;

/**
 * Push notifications: the screen each one opens, and posting them.
 */
public class NotificationHelper {

    /**
     * MainActivity on the screen of the category, with the push data as its arguments; a running
     * MainActivity is started again, to read them.
     */
    public static Intent getNotificationIntent(Notification.CATEGORY category, String extra1, String extra2) {
        // The screen is passed as the category's id, which trigger stores.
        return new Intent(BaseApplication.getAppContext(), MainActivity.class)
                .putExtra("EXTRA_OPEN_FRAGMENT", category.getId())
                .putExtra("EXTRA_PUSH_DATA_1", extra1)
                .putExtra("EXTRA_PUSH_DATA_2", extra2)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * Stores the notification unread, and posts it to open the intent.
     */
    public static void trigger(Context context, String title, String message, Intent intent) {
        DatabaseManager databaseManager = DatabaseManager.getInstance();
        // An intent without the screen extra stores -1 as the screen.
        databaseManager.addNotification(new Notification(title, message, intent.getIntExtra("EXTRA_OPEN_FRAGMENT", -1),
                intent.getStringExtra("EXTRA_PUSH_DATA_1"), intent.getStringExtra("EXTRA_PUSH_DATA_2")));
        // The count after adding serves as both the notification id and the PendingIntent request
        // code. With different request codes, a new notification does not reuse an earlier
        // PendingIntent that differs only in its extras.
        int id = databaseManager.getNotificationList().size();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating the "push" channel again with the same values
        // changes nothing, so it is done on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Auto-cancel removes the notification when tapped. FLAG_IMMUTABLE keeps the receiving
        // side from changing the intent.
        manager.notify(id, new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.drawable.ic_notification_white)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }
}
