/*
 * Turns an incoming push Bundle into a shown notification: it requires a "message" key, unescapes
 * Java escape sequences in that text, fills a missing title, category or extra with a default,
 * maps the numeric category to a Notification.CATEGORY and passes the built intent to
 * NotificationHelper.trigger with the application context.
 */
package com.ixlavio.scolarit.coba.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.Notification;
import com.ixlavio.scolarit.coba.utils.LangUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.NotificationHelper;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * GcmListenerService to register received push and show it
 */
public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    protected DatabaseManager mDatabaseManager;

    public MyGcmListenerService() {
        mDatabaseManager = DatabaseManager.getInstance();
    }

    @Override
    public void onMessageReceived(final String from, final Bundle data) {
        String message;
        String title;
        String category;
        String extra1;
        String extra2;

        Logg.d(TAG, "push received " + data);
        // A null Bundle or one without "message" is only logged, so no notification appears.
        if (data != null && data.containsKey("message")) {
            message = StringEscapeUtils.unescapeJava(data.getString("message"));
            // An absent title falls back to the app name from LangUtils.
            title = data.containsKey("title") ? data.getString("title") : LangUtils.getInstance().getString(R.string.app_name);
            category = data.containsKey("category") ? data.getString("category") : "-1";
            extra1 = data.containsKey("extra_1") ? data.getString("extra_1") : "";
            extra2 = data.containsKey("extra_2") ? data.getString("extra_2") : "";

            int categoryId = -1;
            // A non-numeric category such as "abc" is printed and leaves -1, so the loop below
            // then searches for a category whose id is -1.
            try {
                categoryId = Integer.parseInt(category);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unknown category ids fall back to MESSAGE
            Notification.CATEGORY cat = Notification.CATEGORY.MESSAGE;
            // The first category whose id equals categoryId wins, so duplicate ids resolve to the
            // earlier enum constant.
            for (Notification.CATEGORY c : Notification.CATEGORY.values()) {
                if (c.getId() == categoryId) {
                    cat = c;
                    break;
                }
            }

            // Absent extras reach the helper as empty strings, never null.
            Intent notificationIntent = NotificationHelper.getNotificationIntent(cat, extra1, extra2);
            NotificationHelper.trigger(getApplicationContext(), title, message, notificationIntent);
        } else {
            Logg.d(TAG, "Incorrect push received");
        }
    }
}
