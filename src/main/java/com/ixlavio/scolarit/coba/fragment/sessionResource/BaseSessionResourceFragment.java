/*
 * Base fragment that shows one session's resources in a list, newest first, and leaves loading and
 * opening a resource to subclasses. After the view is created it sets up the adapter and then runs
 * initData. initData looks up the session from the "EXTRA_SESSION_KEY" argument, asks loadData for
 * the resources, sorts them, fills the adapter and toggles the empty text. Each row widget reports
 * taps back here: mail taps open the message screen, and open taps go to the subclass's open.
 */
package com.ixlavio.scolarit.coba.fragment.sessionResource;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.WriteMessageActivity;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.SessionResourceWidgetListener;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.utils.Constants;
import com.ixlavio.scolarit.coba.utils.NavigationManager;
import com.ixlavio.scolarit.coba.utils.UserHelper;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;
import com.ixlavio.scolarit.coba.widget.SessionResourceWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseSessionResourceFragment extends BaseFragment implements SessionResourceWidgetListener {
	
	private static final String TAG = BaseSessionResourceFragment.class.getName();

    @Bind(R.id.recycler_view)
    RecyclerView mRecycler;
    @Bind(R.id.empty_list)
    TextView mEmptyListText;

    /**
     * Set in initData before loadData runs, so subclasses can read it there.
     */
    protected Session mSession;
    protected GenericRecyclerAdapter<SessionResource> mAdapter;

    /**
     * Null until initData runs, and changeEmptyListVisibility treats null as empty.
     */
    private List<SessionResource> mSessionResources;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_session_fragment, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before initData, which clears and refills it.
        initRecyclerView();

        initData();
    }

    protected void initData() {
        // The arguments must carry this key; subclass factories such as
        // DocumentsSessionResourceFragment.newInstance put it there.
        String sessionKey = getArguments().getString("EXTRA_SESSION_KEY");
        mSession = mDatabaseManager.getSession(sessionKey);

        mSessionResources = loadData();

        // Sorts in place by comparing rhs to lhs, giving descending order: a resource with a later
        // date comes before an earlier one. Every resource needs a non-null date here.
        Collections.sort(mSessionResources, new Comparator<SessionResource>() {
            @Override
            public int compare(SessionResource lhs, SessionResource rhs) {
                return rhs.getDate().compareTo(lhs.getDate());
            }
        });

        mAdapter.clear();
        mAdapter.addAll(mSessionResources);
        mAdapter.notifyDataSetChanged();

        changeEmptyListVisibility();
    }

    protected abstract List<SessionResource> loadData();

    private void initRecyclerView() {
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new GenericRecyclerAdapter<SessionResource>(getActivity()) {
            @Override
            public GenericWidgetView<SessionResource> getItemView(ViewGroup parent, int viewType) {
                return new SessionResourceWidget(getActivity());
            }

            @Override
            public void manageView(SessionResource data, ViewHolder viewHolder, int position) {
                SessionResourceWidget widgetView = (SessionResourceWidget) viewHolder.widgetView;
                // Alternates row shading: positions 0, 2, 4… are dark and odd positions are light.
                widgetView.setDarkBackground(position % 2 == 0);
                // Routes each row's mail and open taps to this fragment's onSendMail and onOpen.
                widgetView.setListener(BaseSessionResourceFragment.this);
            }
        };

        mRecycler.setAdapter(mAdapter);
    }

    protected void changeEmptyListVisibility() {
        // Empty or null data hides the list and shows the empty text; otherwise the reverse.
        boolean isDatasetNotEmpty = mSessionResources != null && !mSessionResources.isEmpty();
        mEmptyListText.setVisibility(isDatasetNotEmpty ? View.GONE : View.VISIBLE);
        mRecycler.setVisibility(isDatasetNotEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSendMail(SessionResource sessionResource){
        // Proceeds if emails or message sending is both enabled for the selected user and allowed
        // in this activity; otherwise the tap does nothing.
        if((NavigationManager.enabledForUser(Constants.FEATURE.EMAILS, UserHelper.getSelectedUserKey()) && NavigationManager.allowed(getActivity(), Constants.FEATURE.EMAILS))
                || (NavigationManager.enabledForUser(Constants.FEATURE.SEND_MESSAGE, UserHelper.getSelectedUserKey()) && NavigationManager.allowed(getActivity(), Constants.FEATURE.SEND_MESSAGE))) {
            Intent intent = new Intent(getContext(), WriteMessageActivity.class);

            // Prefills the message with one receiver, the resource's teacher, under the same key
            // that InboxContactStudentFragment.newInstance uses.
            ArrayList<InboxReceiver> inboxReceivers = new ArrayList<>();
            InboxReceiver inboxReceiver = new InboxReceiver();
            inboxReceiver.setId(sessionResource.getTeacherId());
            inboxReceiver.setName(sessionResource.getTeacherName());
            inboxReceivers.add(inboxReceiver);
            intent.putParcelableArrayListExtra("EXTRA_LIST_INBOX_RECEIVER", inboxReceivers);

            getContext().startActivity(intent);
        }
    }

    @Override
    public void onOpen(SessionResource sessionResource){
        open(sessionResource);
    }

    protected abstract void open(SessionResource sessionResource);
}
