package com.ixlavio.scolarit.coba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.activity.NotificationsActivity;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.push.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushIsPostedListedAndOpensItsScreen() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        ShadowNotificationManager manager = shadowOf(service.getSystemService(android.app.NotificationManager.class));
        Bundle data = new Bundle();
        data.putString("title", "Cours annulé");
        data.putString("category", "5");
        data.putString("extra_1", "2026-12-18T00:00:00");
        service.onMessageReceived("gcm", data);
        assertEquals(0, manager.size());

        data.putString("message", "MAT-101\\ndemain");
        service.onMessageReceived("gcm", data);
        Notification posted = manager.getAllNotifications().get(0);
        Intent intent = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("com.ixlavio.scolarit.coba.activity.MainActivity", intent.getComponent().getClassName());
        assertEquals("Bundle[{EXTRA_PUSH_DATA_1=2026-12-18T00:00:00, EXTRA_PUSH_DATA_2=, EXTRA_OPEN_FRAGMENT=5}]", intent.getExtras().toString());
        assertEquals(1, DatabaseManager.getInstance().getUnReadNotificationCount());

        NotificationsActivity notifications = Robolectric.setupActivity(NotificationsActivity.class);
        ListView list = (ListView) notifications.findViewById(R.id.list);
        assertTrue(list.getItemAtPosition(0).toString().startsWith("● Cours annulé\nMAT-101\ndemain\n"));
        list.performItemClick(null, 0, 0);
        assertEquals(0, DatabaseManager.getInstance().getUnReadNotificationCount());
        assertEquals(intent.toUri(0), shadowOf(notifications).getNextStartedActivity().toUri(0));
    }
}
