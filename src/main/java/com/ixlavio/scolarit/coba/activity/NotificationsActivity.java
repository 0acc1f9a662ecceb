/*
 * Lists the stored notifications and, on a tap, marks the tapped one read in a database
 * transaction and opens the screen its category points to. The list is rebuilt in onResume, so a
 * notification read here has lost its dot when the user comes back. mNotifications keeps the same
 * order as the rows, which lets a tap position index it directly.
 */
package com.ixlavio.scolarit.coba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.RealmTransactionCallback;
import com.ixlavio.scolarit.coba.model.Notification;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The received notifications, newest first, unread ones marked; a tap marks one read and opens
 * its screen.
 */
public class NotificationsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private List<Notification> mNotifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        setTitle(mLangUtils.getString(R.string.notifications_title));

        mListView = (ListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.empty_text));
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, not only in onCreate, so read marks set by a tap show when the
        // user returns.
        mNotifications = mDatabaseManager.getNotificationList();
        // Reverses the order the database returns. The rows are built after this, so each list
        // position matches the same index in mNotifications.
        Collections.reverse(mNotifications);
        List<String> rows = new ArrayList<>();
        for (Notification notification : mNotifications) {
            // Unread rows begin with a dot. Each row holds the title, the message, then the date
            // and hour, on three lines.
            rows.add((notification.isRead() ? "" : "● ") + notification.getTitle() + "\n" + notification.getMessage() + "\n"
                    + DateUtils.parseDateToDefaultFormat(notification.getDate()) + " " + DateUtils.parseDateToDefaultHourFormat(notification.getDate()));
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Notification notification = mNotifications.get(position);
        // The flag is set inside executeInTransaction rather than directly, so the change goes
        // through DatabaseManager's transaction.
        mDatabaseManager.executeInTransaction(new RealmTransactionCallback() {
            @Override
            public void onTransactionBegin() {
                notification.setRead(true);
            }
        });

        // Falls back to MESSAGE when no category id matches the stored one. If several matched,
        // the last one in values() would win.
        Notification.CATEGORY category = Notification.CATEGORY.MESSAGE;
        for (Notification.CATEGORY searchCategory : Notification.CATEGORY.values()) {
            if (searchCategory.getId() == notification.getCategory()) {
                category = searchCategory;
            }
        }
        startActivity(NotificationHelper.getNotificationIntent(category, notification.getExtra1(), notification.getExtra2()));
    }
}
