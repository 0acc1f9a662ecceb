/*
 * Shows an inbox in two steps: a spinner of folders, then a list of the selected folder's
 * messages, whose text opens in a view below. Each step first asks UpdateManager whether to fetch
 * from NetworkManager. When allowed, the step returns and runs again from the Reload callback with
 * updating off, so the screen is always drawn from the database. Selecting a spinner item loads
 * that folder's messages. The EXTRA_FORCE_UPDATE argument is passed as the force flag to both
 * checks.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.InboxFolder;
import com.ixlavio.scolarit.coba.model.InboxMessage;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxFolder;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxMessage;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the folder picked in the spinner (first EXTRA_FOLDER_ID, else the first one); a
 * tapped message, or EXTRA_INBOX_MESSAGE_KEY, opens below the list.
 */
public class InboxPagerFragment extends BaseFragment {

    private AppCompatSpinner mFolderSpinner;
    private ListView mMessageList;
    private TextView mMessageText;
    private List<InboxFolder> mFolders;
    private List<InboxMessage> mMessages;
    private Bundle mArgs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inbox_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFolderSpinner = (AppCompatSpinner) view.findViewById(R.id.spinner);
        mMessageList = (ListView) view.findViewById(R.id.message_list);
        mMessageText = (TextView) view.findViewById(R.id.message_text);
        mMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mMessages because the rows are built from it in the same order.
                open(mMessages.get(position));
            }
        });

        // Missing arguments become an empty bundle, so getInt below gives 0 and getString gives
        // null.
        mArgs = getArguments() == null ? new Bundle() : getArguments();
        initFolders(true);
    }

    private void initFolders(boolean tryPerformUpdate) {
        if (tryPerformUpdate && UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.INBOX, mArgs.getBoolean("EXTRA_FORCE_UPDATE"))) {
            mNetworkManager.getInboxFolders(new Reload<List<NetworkInboxFolder>>() {
                @Override
                public void onNetworkResult(List<NetworkInboxFolder> data) {
                    initFolders(false);
                }
            });
            // Returns so the folders are drawn once, from the Reload callback, whether the fetch
            // succeeds or fails.
            return;
        }
        mFolders = mDatabaseManager.getInboxFolders();
        List<String> names = new ArrayList<>();
        // Defaults to the first folder. With no EXTRA_FOLDER_ID, a folder numbered 0 is chosen if
        // one exists, because getInt returns 0. If numbers repeat, the last match wins.
        int selection = 0;
        for (int i = 0; i < mFolders.size(); i++) {
            names.add(mFolders.get(i).getName());
            if (mFolders.get(i).getNumber() == mArgs.getInt("EXTRA_FOLDER_ID")) {
                selection = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mFolderSpinner.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFolderSpinner.setAdapter(adapter);
        mFolderSpinner.setSelection(selection);
        // A spinner reports selection changes on its next layout, so the selection set above still
        // reaches this listener and loads that folder's messages.
        mFolderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection may start an update for that folder, passing its number as a
                // string to UpdateManager.
                initMessages(mFolders.get(position).getNumber(), true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initMessages(final int folder, boolean tryPerformUpdate) {
        if (tryPerformUpdate && UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.INBOX, mArgs.getBoolean("EXTRA_FORCE_UPDATE"), String.valueOf(folder))) {
            mNetworkManager.getInboxMessages(folder, new Reload<List<NetworkInboxMessage>>() {
                @Override
                public void onNetworkResult(List<NetworkInboxMessage> data) {
                    initMessages(folder, false);
                }
            });
            return;
        }
        mMessages = mDatabaseManager.getInboxMessages(folder);
        // Clears a message left open from the previously shown folder.
        mMessageText.setText(null);
        List<String> rows = new ArrayList<>();
        for (InboxMessage message : mMessages) {
            rows.add(row(message));
            // Compares from the stored key's side, so a missing argument key never matches and
            // nothing opens automatically.
            if (message.getKey().equals(mArgs.getString("EXTRA_INBOX_MESSAGE_KEY"))) {
                open(message);
            }
        }
        mMessageList.setAdapter(new ArrayAdapter<>(mMessageList.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    private String row(InboxMessage message) {
        return mLangUtils.getString(R.string.message_row, message.getSubject(), message.getFrom(), DateUtils.parseDateToDefaultFormat(message.getDate()));
    }

    private void open(InboxMessage message) {
        // The row header, a blank line, then the message body.
        mMessageText.setText(row(message) + "\n\n" + message.getText());
    }

    /**
     * After an error, the stored data is shown as after a result.
     */
    private abstract class Reload<T> implements GenericNetworkCallback<T> {
        @Override
        public void onNetworkError(NetworkError error) {
            showSnackBar(R.string.general_update_error);
            // Both Reload callbacks ignore the data passed in, so the null here simply redraws the
            // stored folders or messages after the error.
            onNetworkResult(null);
        }
    }
}
