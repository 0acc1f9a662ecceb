/*
 * Lets the user pick one of their sessions for the selected period and lists that session's
 * student receivers. On view creation it reads the period from preferences and may fetch a session
 * update first. It then fills the spinner from the database and loads receivers for the first
 * session. Each later spinner pick reloads receivers for that session. Loading receivers either
 * starts a network update, with this fragment as the callback, or reads cached receivers into the
 * adapter and reapplies the saved search.
 */
package com.ixlavio.scolarit.coba.fragment.contact;

import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseInboxContactFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.callbacks.InboxContactCheckListener;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkSession;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.ixlavio.scolarit.coba.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InboxContactStudentFragment extends BaseInboxContactFragment implements InboxContactCheckListener {

    private static final String TAG = InboxContactStudentFragment.class.getName();
    /**
     * Holds the sessions in the same order as the spinner labels, so a spinner position indexes
     * straight into this list.
     */
    private List<Session> mSessionList;
    /**
     * Session key used for every receiver query and update check. It is set to the first session
     * on each reload and to the picked session on selection. It keeps its earlier value when the
     * session list is empty.
     */
    private String mCurrentSelectedSessionKey;

    @Bind(R.id.spinner)
    AppCompatSpinner mSpinner;

    public InboxContactStudentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_contact_spinner, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Stores the checked receivers in the arguments under "EXTRA_LIST_INBOX_RECEIVER".
     */
    public static InboxContactStudentFragment newInstance(ArrayList<InboxReceiver> checkedList) {
        InboxContactStudentFragment fragment = new InboxContactStudentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("EXTRA_LIST_INBOX_RECEIVER", checkedList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The period must be read before initSessions, because both the session fetch and the
        // database queries are keyed by it. It falls back to an empty string when no preference is
        // stored.
        mCurrentSelectedPeriod = Prefs.getString("PREF_USER_PERIOD_SCHEDULE", "");

        // Sets up the list before initSessions, whose path ends in initData filling mAdapter.
        initRecyclerView();

        initSessions(true);
    }

    private void initSessions(boolean tryPerformUpdate) {
        // On the first pass a session update may be fetched. Its result is ignored and the list is
        // read back from the database by calling initSessions(false), also when the fetch fails,
        // which also prevents a second fetch.
        if(tryPerformUpdate && UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.SESSION, false, mCurrentSelectedPeriod, UserHelper.getSelectedUserKey())) {
            mNetworkManager.getSessions(mCurrentSelectedPeriod, UserHelper.getSelectedUserKey(), new GenericNetworkCallback<List<NetworkSession>>() {
                @Override
                public void onNetworkResult(List<NetworkSession> data) {
                    hideProgressDialog();
                    initSessions(false);
                }

                @Override
                public void onNetworkError(NetworkError error) {
                    hideProgressDialog();
                    showSnackBar(R.string.general_update_error);
                    initSessions(false);
                }
            });

            // Shown after the request is issued; both callback branches hide it before reloading.
            showProgressDialog();
        } else {
            mSessionList = mDatabaseManager.getSessionList(mCurrentSelectedPeriod, UserHelper.getSelectedUserKey());
            Logg.d(TAG, "setupViewPager sessionList=" + mSessionList);

            List<String> items = new ArrayList<>();
            for (int i = 0; i < mSessionList.size(); i++) {
                Session session = mSessionList.get(i);
                // Teachers see code, group and title, for example "MAT1-02 Algebra"; other users
                // see code and title, such as "MAT1 Algebra".
                items.add(Utils.getUserType() == Utils.USER_TYPE.TEACHER ? session.getCode() + "-" + session.getGroup() + " " + session.getTitle() : session.getCode() + " " + session.getTitle());

                // Preselects the first session, matching the spinner's default position 0.
                if (i == 0) {
                    mCurrentSelectedSessionKey = session.getKey();
                }
            }

            // The activity can be gone when this runs from a network callback; the spinner and
            // receivers are then left unloaded.
            if (getActivity() != null) {
                //  Create an ArrayAdapter using the string list and a default spinner layout
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, items);

                //  Specify the layout to use when the list of choices appears
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                //  Apply the adapter to the spinner
                mSpinner.setAdapter(dataAdapter);

                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        // The position maps directly to mSessionList because the labels were built
                        // from it in the same order.
                        mCurrentSelectedSessionKey = mSessionList.get(pos).getKey();

                        initData(false);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Loads receivers for the preselected first session right away.
                initData(false);
            }
        }
    }

    @Override
    protected void initData(boolean onlyShowCache) {
        // With onlyShowCache false, a permitted network update takes priority and the cache is not
        // read. The list shows the updating text until results arrive. The cache is read when the
        // update is not permitted or when only the cache is requested.
        if(!onlyShowCache && startUpdate(false)) {
            showEmptyText(true);
            mEmptyListText.setText(mLangUtils.getString(R.string.general_updating));
        } else {
            mData = mDatabaseManager.getInboxStudentReceivers(mCurrentSelectedPeriod, mCurrentSelectedSessionKey);

            if(!mData.isEmpty()) {
                showEmptyText(false);
            } else {
                showEmptyText(true);
                mEmptyListText.setText(mLangUtils.getString(R.string.general_empty_list));
            }

            // Replaces the whole adapter content, so switching sessions never mixes receivers from
            // two sessions.
            mAdapter.clear();
            mAdapter.addAll(mData);
            mAdapter.notifyDataSetChanged();

            // Reapplies the current search so a reload keeps the user's filter.
            performSearchWithSavedQuery();
        }
    }

    /**
     * Returns true only when UpdateManager permits an update for this period and session key. The
     * request is then sent with this fragment as its callback.
     */
    private boolean startUpdate(boolean lowPriority) {
        boolean updateStarted = false;
        if(UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.INBOX_RECEIVER_STUDENT, lowPriority, mCurrentSelectedPeriod, mCurrentSelectedSessionKey)) {
            updateStarted = true;
            showEmptyText(true);
            mEmptyListText.setText(R.string.general_updating);

            mNetworkManager.getInboxReceiversStudent(mCurrentSelectedPeriod, mCurrentSelectedSessionKey, this);
        }

        return updateStarted;
    }
}
