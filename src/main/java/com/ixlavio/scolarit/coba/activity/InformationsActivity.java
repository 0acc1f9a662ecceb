/*
 * Shows the school's information tabs from the local database and refreshes them from the network
 * when UpdateManager allows. The list is drawn from the stored tabs at once, then drawn again when
 * the download ends. onNetworkResult ignores the data it gets and reads the tabs back through
 * mDatabaseManager, so the update must have stored them there before this callback runs.
 */
package com.ixlavio.scolarit.coba.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.InfoTab;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkInfoTabsList;
import com.ixlavio.scolarit.coba.network.UpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The school's information tabs, each title above its text, under the title of extra PREF_TITLE.
 */
public class InformationsActivity extends BaseActivity implements GenericNetworkCallback<List<NetworkInfoTabsList>> {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        setTitle(getIntent().getStringExtra("PREF_TITLE"));

        mListView = (ListView) findViewById(R.id.list);
        mListView.setEmptyView(findViewById(R.id.empty_text));
        // The stored tabs are shown just below in any case, so the screen is filled even when no
        // update is started.
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.INFO_TABS, false)) {
            mNetworkManager.getInfoTabs(this);
        }
        showTabs();
    }

    @Override
    public void onNetworkResult(List<NetworkInfoTabsList> data) {
        showTabs();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        // The tabs already shown stay on screen; only a snackbar tells of the failed update.
        showSnackBar(null, R.string.general_update_error);
    }

    private void showTabs() {
        List<String> rows = new ArrayList<>();
        for (InfoTab tab : mDatabaseManager.getInfoTabs()) {
            // Each row is one string with the title, a line break, then the content, shown in a
            // single simple_list_item_1 text view.
            rows.add(tab.getTitle() + "\n" + tab.getContent());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
