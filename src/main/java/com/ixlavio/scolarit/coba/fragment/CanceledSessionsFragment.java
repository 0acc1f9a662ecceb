/*
 * Shows the canceled sessions stored for a start-date string: the EXTRA_DATE argument, or today's
 * midnight in the web service's format. UpdateManager decides whether to fetch them again. The
 * stored rows are listed at once and redrawn when a result arrives; an error only shows a snack
 * bar. Each row is the code and title over the session's date and hour.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.CanceledSession;
import com.ixlavio.scolarit.coba.model.network.NetworkCanceledSession;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The sessions canceled from the web-service date of argument EXTRA_DATE, else from today.
 */
public class CanceledSessionsFragment extends BaseFragment implements GenericNetworkCallback<List<NetworkCanceledSession>> {

    private ListView mListView;
    private String mStartDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_list, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        mListView.setEmptyView(view.findViewById(R.id.empty_text));

        // Missing arguments become an empty bundle, so the defaults apply: today's date and no
        // forced update.
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        // The pattern writes T00:00:00 literally, so any time today gives the same midnight
        // string, and rows stored for it are found again.
        mStartDate = arguments.getString("EXTRA_DATE", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(new Date()));
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.CANCELED_SESSIONS, arguments.getBoolean("EXTRA_FORCE_UPDATE"), mStartDate)) {
            mNetworkManager.getCanceledSessions(mStartDate, this);
        }
        // Stored rows appear immediately, before any network result.
        showCanceledSessions();
        return view;
    }

    @Override
    public void onNetworkResult(List<NetworkCanceledSession> data) {
        showCanceledSessions();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        showSnackBar(R.string.general_update_error);
    }

    private void showCanceledSessions() {
        // A result can arrive after the fragment has left its activity. With no context for the
        // adapter, nothing is drawn.
        if (getActivity() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (CanceledSession session : mDatabaseManager.getCanceledSessions(mStartDate)) {
            rows.add(session.getCode() + " " + session.getTitle() + "\n" + DateUtils.parseDateToDefaultFormat(session.getDate())
                    + " " + DateUtils.parseDateToDefaultHourFormat(session.getDate()));
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
