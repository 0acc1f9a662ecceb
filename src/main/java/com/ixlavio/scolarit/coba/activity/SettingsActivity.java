/*
 * Shows the notification choices as a multiple-choice list, filled from the stored
 * NotificationSettings and refreshed from the network when UpdateManager allows. A tap reads every
 * row's checked state, sends the whole array, and on success asks for the choices again, so the
 * list is redrawn from what the server returns. An error from either call shows a snackbar and
 * redraws the stored choices.
 */
package com.ixlavio.scolarit.coba.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.NotificationSettings;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;
import com.ixlavio.scolarit.coba.model.network.NetworkListNotifications;
import com.ixlavio.scolarit.coba.network.UpdateManager;

/**
 * The push notifications the user receives (R.array.settings_choices, in the order of
 * NotificationSettings.getChoices()): each change is sent, then the choices are read back.
 */
public class SettingsActivity extends BaseActivity implements GenericNetworkCallback<NetworkListNotifications>, AdapterView.OnItemClickListener {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        setTitle(mLangUtils.getString(R.string.sidebar_settings));

        mListView = (ListView) findViewById(R.id.list);
        // Multiple-choice mode makes the list keep each row's checked state, which onItemClick
        // reads back.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(this);
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.NOTIFICATIONS, false)) {
            mNetworkManager.getNotifications(this);
        }
        showChoices();
    }

    /**
     * The stored choices; none are shown before they are read.
     */
    private void showChoices() {
        NotificationSettings settings = mDatabaseManager.getNotificationSettings();
        // Before the settings are stored the list has no adapter, so no rows are shown.
        if (settings != null) {
            mListView.setAdapter(ArrayAdapter.createFromResource(this, R.array.settings_choices, android.R.layout.simple_list_item_multiple_choice));
            // Index i of the choices checks row i of settings_choices, so the array and
            // getChoices() must be in the same order.
            for (int i = 0; i < settings.getChoices().length; i++) {
                mListView.setItemChecked(i, settings.getChoices()[i]);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list toggles the tapped row's check before calling onItemClick, so the array holds
        // the new state of every row; e.g. checking the third of three rows with only the first on
        // gives [true, false, true].
        boolean[] choices = new boolean[mListView.getCount()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = mListView.isItemChecked(i);
        }
        mNetworkManager.sendNotificationRegistrations(choices, new GenericNetworkCallback<NetworkGenericResponse>() {
            @Override
            public void onNetworkResult(NetworkGenericResponse data) {
                // The choices are read back rather than kept as sent, so the list shows what the
                // server holds.
                mNetworkManager.getNotifications(SettingsActivity.this);
            }

            @Override
            public void onNetworkError(NetworkError error) {
                SettingsActivity.this.onNetworkError(error);
            }
        });
    }

    @Override
    public void onNetworkResult(NetworkListNotifications data) {
        showChoices();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        showSnackBar(null, R.string.general_update_error);
        // Redrawing from the store resets the rows to the last stored choices, which also undoes a
        // check whose send failed.
        showChoices();
    }
}
