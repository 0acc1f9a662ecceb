/*
 * Lists the selected user's sessions for the stored period and opens a session screen when a row
 * is tapped. onCreateView asks UpdateManager whether to fetch first, and otherwise shows the
 * stored sessions at once; openEvaluation makes the same choice before an evaluation fetch. Every
 * path ends in show, which closes the progress dialog and then either replaces this fragment with
 * the chosen screen or rebuilds the list from mDatabaseManager. The then helper turns a target
 * fragment into a callback that reaches show on both success and error.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.fragment.chart.EvaluationMeanDeviationChartFragment;
import com.ixlavio.scolarit.coba.fragment.chart.EvaluationPieChartFragment;
import com.ixlavio.scolarit.coba.fragment.sessionResource.DocumentsSessionResourceFragment;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected user's sessions, three rows each: documents, pie chart and mean deviation chart.
 */
public class SessionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Filled by show; onItemClick indexes it, so it must match the rows in the adapter.
     */
    private List<Session> mSessions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setOnItemClickListener(this);
        // show reads the same preference again, so the list matches the period that was fetched.
        String period = Prefs.getString("PREF_USER_PERIOD_SCHEDULE", "");
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, false, period, UserHelper.getSelectedUserKey())) {
            showProgressDialog();
            mNetworkManager.getSessions(period, UserHelper.getSelectedUserKey(), then(null));
        } else {
            show(null);
        }
        return mListView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come in groups of three per session. For example, position 7 gives session 7 / 3 =
        // 2, and 7 % 3 = 1 opens the pie chart. Remainder 0 opens the documents and remainder 2
        // opens the mean deviation chart. This takes session_screens to hold three entries in that
        // order.
        Session session = mSessions.get(position / 3);
        if (position % 3 == 0) {
            show(DocumentsSessionResourceFragment.newInstance(session.getKey()));
        } else {
            openEvaluation(session, position % 3 == 1);
        }
    }

    // the evaluation of the session's current step and first skill
    private void openEvaluation(Session session, boolean pieChart) {
        String step = String.valueOf(session.getCurrentStep());
        // With no skills the skill key is blank, and that blank key is what both the update check
        // and the fetch receive.
        String skillKey = session.getSkillList().isEmpty() ? "" : session.getSkillList().get(0).getKey();
        String studentKey = UserHelper.getSelectedUserKey();
        Fragment fragment = pieChart ? EvaluationPieChartFragment.newInstance(session.getKey(), step, skillKey, studentKey)
                : EvaluationMeanDeviationChartFragment.newInstance(session.getKey(), step, skillKey, studentKey);
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.EVALUATION, false, session.getKey(), step, skillKey, studentKey)) {
            showProgressDialog();
            mNetworkManager.getEvaluation(session.getKey(), studentKey, step, skillKey, then(fragment));
        } else {
            show(fragment);
        }
    }

    /**
     * A null target means the sessions list. The type parameter lets one helper serve both the
     * sessions fetch and the evaluation fetch. An error that handleServiceNotAvailable does not
     * handle also shows a snackbar, and the target is shown anyway from stored data.
     */
    private <T> GenericNetworkCallback<T> then(final Fragment fragment) {
        return new GenericNetworkCallback<T>() {
            @Override
            public void onNetworkResult(T data) {
                show(fragment);
            }

            @Override
            public void onNetworkError(NetworkError error) {
                if (!handleServiceNotAvailable(error)) {
                    showSnackBar(R.string.general_update_error);
                }
                show(fragment);
            }
        };
    }

    // the fragment in place of the sessions, or the sessions when null
    private void show(Fragment fragment) {
        // The dialog is closed before the isAdded check, so it does not stay up once the fragment
        // has left its activity.
        hideProgressDialog();
        if (!isAdded()) {
            return;
        }
        if (fragment != null) {
            // Replaces whatever sits in this fragment's container. Allowing state loss lets a late
            // network callback still switch screens after the activity has saved its state.
            getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
            return;
        }
        mSessions = mDatabaseManager.getSessionList(Prefs.getString("PREF_USER_PERIOD_SCHEDULE", ""), UserHelper.getSelectedUserKey());
        List<String> rows = new ArrayList<>();
        for (Session session : mSessions) {
            for (String screen : getResources().getStringArray(R.array.session_screens)) {
                rows.add(session.getCode() + " " + session.getTitle() + " : " + screen);
            }
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        Session session = getArguments() == null ? null : mDatabaseManager.getSession(getArguments().getString("EXTRA_EVALUATION_KEY"));
        if (session != null) {
            // The key is removed before opening, so later listings no longer find it and do not
            // open the same evaluation again.
            getArguments().remove("EXTRA_EVALUATION_KEY");
            openEvaluation(session, true);
        }
    }
}
