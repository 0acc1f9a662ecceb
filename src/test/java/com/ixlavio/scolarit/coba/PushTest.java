/*
 * Sends a push message through MyGcmListenerService and follows it to the end. The test checks the
 * posted notification, the MainActivity screen its intent opens and the unread badge. It then
 * checks the NotificationsActivity list, where a click marks the entry read and starts the same
 * intent again. The user is signed in first.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.activity.MainActivity;
import com.ixlavio.scolarit.coba.activity.NotificationsActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.fragment.CanceledSessionsFragment;
import com.ixlavio.scolarit.coba.push.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {

    @Test
    public void aPushIsPostedListedAndOpensItsScreen() {
        TestHelper.signIn();
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        ShadowNotificationManager manager = shadowOf(service.getSystemService(android.app.NotificationManager.class));
        Bundle data = new Bundle();
        data.putString("title", "Cours annulé");
        // Category 5 opens CanceledSessionsFragment, and extra_1 reaches it as EXTRA_DATE.
        data.putString("category", "5");
        data.putString("extra_1", "2026-12-18T00:00:00");
        // Without a "message" key nothing is posted.
        service.onMessageReceived("gcm", data);
        assertEquals(0, manager.size());

        // The Java string holds a literal backslash-n. The list shows it as a real line break:
        // "MAT-101", then "demain".
        data.putString("message", "MAT-101\\ndemain");
        service.onMessageReceived("gcm", data);
        Intent intent = shadowOf(manager.getAllNotifications().get(0).contentIntent).getSavedIntent();
        // The intent is kept as a URI, so it can be compared with the one the list starts later.
        String pushed = intent.toUri(0);
        MainActivity main = TestHelper.startMain(new Intent(intent));
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertTrue(screen instanceof CanceledSessionsFragment);
        assertEquals("2026-12-18T00:00:00", screen.getArguments().getString("EXTRA_DATE"));
        // The badge counts the one unread notification.
        assertEquals("1", ((TextView) main.findViewById(R.id.notification_text)).getText().toString());

        NotificationsActivity notifications = Robolectric.setupActivity(NotificationsActivity.class);
        ListView list = (ListView) notifications.findViewById(R.id.list);
        // Unread entries begin with "●", then the title, the message and more text.
        assertTrue(list.getItemAtPosition(0).toString().startsWith("● Cours annulé\nMAT-101\ndemain\n"));
        list.performItemClick(null, 0, 0);
        assertEquals(0, DatabaseManager.getInstance().getUnReadNotificationCount());
        // Clicking the entry starts the intent the notification carried.
        assertEquals(pushed, shadowOf(notifications).getNextStartedActivity().toUri(0));
    }
}
