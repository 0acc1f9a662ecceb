/*
 * Lists the selected student's follow-ups from the database in a RecyclerView, then asks
 * UpdateManager whether to fetch them again; a network result redraws the list from the database.
 * The add button opens AddFollowUpActivity for a new follow-up, and a row opens it for its own key
 * only when that follow-up is editable. When the activity returns RESULT_OK, the follow-ups are
 * fetched again with a forced update. mUserKey is read once in onCreateView and used by every
 * later fetch, redraw and open.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.AddFollowUpActivity;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.FollowUp;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUp;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

import java.util.List;
import java.util.Locale;

/**
 * The follow-ups of the selected student; adds one, or edits an editable one, in AddFollowUpActivity.
 */
public class FollowUpFragment extends BaseFragment implements GenericNetworkCallback<List<NetworkFollowUp>> {

    private GenericRecyclerAdapter<FollowUp> mAdapter;
    private String mUserKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_up, container, false);
        mUserKey = UserHelper.getSelectedUserKey();
        view.findViewById(R.id.add_follow_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowUp(null);
            }
        });
        mAdapter = new GenericRecyclerAdapter<FollowUp>(getActivity()) {
            @Override
            public GenericWidgetView<FollowUp> getItemView(ViewGroup parent, int viewType) {
                return new FollowUpView(mContext);
            }

            @Override
            public void manageView(final FollowUp data, ViewHolder holder, int position) {
                // Rows alternate backgrounds, dark at positions 0, 2, 4 and so on.
                holder.widgetView.setDarkBackground(position % 2 == 0);
                // Non-editable rows get a null listener, so a recycled view never keeps the click
                // of an earlier editable row.
                holder.widgetView.setOnClickListener(!data.isEditable() ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFollowUp(data.getKey());
                    }
                });
            }
        };
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.follow_up_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        showData();
        // The stored list shows first; an allowed update redraws it when its result arrives.
        startUpdate(false);
        return view;
    }

    private void startUpdate(boolean force) {
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.FOLLOW_UP, force, mUserKey)) {
            showProgressDialog();
            mNetworkManager.getFollowUps(mUserKey, this);
        }
    }

    private void showData() {
        // Clearing first keeps rows from doubling when showData runs again after an update.
        mAdapter.clear();
        mAdapter.addAll(mDatabaseManager.getFollowUpList(mUserKey));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A new follow-up of the selected student when key is null, else the follow-up of that key.
     */
    private void openFollowUp(String key) {
        Intent intent = new Intent(getActivity(), AddFollowUpActivity.class);
        intent.putExtra("EXTRA_STUDENT_KEY", mUserKey);
        // The stored student's school must be a decimal string, or parseInt throws. A student with
        // no stored InfoStudent fails before that.
        intent.putExtra("EXTRA_STUDENT_SCHOOL_KEY", Integer.parseInt(mDatabaseManager.getInfoStudent(mUserKey).getSchool()));
        if (key != null) {
            intent.putExtra("EXTRA_FOLLOWUP_KEY", key);
        }
        // The request code is not checked on return, so any RESULT_OK triggers the refresh.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Forces the fetch so the list is reloaded even when UpdateManager would not allow an
            // unforced one.
            startUpdate(true);
        }
    }

    @Override
    public void onNetworkResult(List<NetworkFollowUp> data) {
        hideProgressDialog();
        showData();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        hideProgressDialog();
        // Unlike a result, an error leaves the list as it was drawn from the database.
        if (!handleServiceNotAvailable(error)) {
            showSnackBar(R.string.general_update_error);
        }
    }

    private static class FollowUpView extends GenericWidgetView<FollowUp> {

        private final TextView mText;

        FollowUpView(Context context) {
            super(context);
            mText = new TextView(context);
            // setPadding takes pixels, so the spacing is 24 px on each side whatever the screen
            // density.
            mText.setPadding(24, 24, 24, 24);
            addView(mText);
        }

        @Override
        protected void showData(FollowUp data) {
            // Example: hour 9, minute 5 and 3 points give 09:05 and +3. %+d always prints the
            // sign, so -2 shows as -2, and Locale.US keeps ASCII digits.
            mText.setText(String.format(Locale.US, "%s %02d:%02d  %s %s %s  %+d\n%s", DateUtils.parseDateToDefaultFormat(data.getDate()),
                    data.getHour(), data.getMin(), data.getGrouping(), data.getComment(), data.getConsequence(),
                    data.getPointsCount(), data.getDetails()));
        }
    }
}
