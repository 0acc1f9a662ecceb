/*
 * Holds the receiver list shared by contact fragments. Subclasses fill mData in initData and call
 * performSearchWithSavedQuery to show it, while initRecyclerView wires the views, the adapter and
 * the search field. Each search rebuilds the adapter from mData, and network results only call
 * initData(true) to redraw from cache. Check boxes feed onCheck, which keeps one entry per id in
 * mCheckedList and hands the list to WriteMessageActivity each time. initRecyclerView needs the
 * fragment's view created and its arguments set.
 */
package com.ixlavio.scolarit.coba.base;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.WriteMessageActivity;
import com.ixlavio.scolarit.coba.callbacks.InboxContactCheckListener;
import com.ixlavio.scolarit.coba.model.InboxReceiver;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkInboxReceiver;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiver rows with a check box, filtered by the search field. The checked list starts from the
 * argument EXTRA_LIST_INBOX_RECEIVER; WriteMessageActivity gets it at each check.
 */
public abstract class BaseInboxContactFragment extends BaseFragment implements InboxContactCheckListener {

    protected String mCurrentSelectedPeriod;
    protected List<InboxReceiver> mData = new ArrayList<>();
    protected GenericRecyclerAdapter<InboxReceiver> mAdapter;
    protected TextView mEmptyListText;
    private RecyclerView mRecycler;
    private TextView mSearchText;
    /**
     * Receivers checked so far, matched by id rather than by object, so a receiver reloaded from
     * cache still shows as checked.
     */
    private ArrayList<InboxReceiver> mCheckedList;

    /**
     * Called with true after a network result or error, to redraw from stored data only.
     */
    protected abstract void initData(boolean onlyShowCache);

    protected void initRecyclerView() {
        View view = getView();
        mEmptyListText = (TextView) view.findViewById(R.id.empty_list_text);
        mRecycler = (RecyclerView) view.findViewById(R.id.recycler_view);
        mSearchText = (TextView) view.findViewById(R.id.search_edittext);
        // The arguments must hold this list, because onCheck adds to it and removes from it.
        mCheckedList = getArguments().getParcelableArrayList("EXTRA_LIST_INBOX_RECEIVER");

        mAdapter = new GenericRecyclerAdapter<InboxReceiver>(getContext()) {
            @Override
            public GenericWidgetView<InboxReceiver> getItemView(ViewGroup parent, int viewType) {
                return new ReceiverRow(mContext);
            }

            @Override
            public void manageView(InboxReceiver data, ViewHolder holder, int position) {
            }
        };
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler.setAdapter(mAdapter);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                performSearchWithSavedQuery();
            }
        });
    }

    protected void showEmptyText(boolean show) {
        // Exactly one of the empty text and the list is visible at a time.
        mEmptyListText.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the receivers of mData whose name holds the text of the search field.
     */
    protected void performSearchWithSavedQuery() {
        // Both sides are lower-cased, so matching ignores case, and an empty field matches every
        // name; e.g. "AR" matches both "Mark" and "Clara".
        String query = mSearchText.getText().toString().toLowerCase();
        // Only the adapter is cleared and refilled; the full list stays in mData, so the filter
        // can be widened again.
        mAdapter.clear();
        for (InboxReceiver receiver : mData) {
            if (receiver.getName().toLowerCase().contains(query)) {
                mAdapter.add(receiver);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkResult(List<NetworkInboxReceiver> data) {
        initData(true);
    }

    @Override
    public void onNetworkError(NetworkError error) {
        showSnackBar(R.string.general_update_error);
        initData(true);
    }

    @Override
    public void onCheck(InboxReceiver receiver, boolean checked) {
        // An entry with the same id is removed first, so a check never adds a duplicate, and
        // unchecking a receiver not in the list changes nothing.
        int index = indexOfChecked(receiver);
        if (index >= 0) {
            mCheckedList.remove(index);
        }
        // Only a checked box puts the receiver back, at the end of the list, which is then passed
        // to the host activity. The host must be a WriteMessageActivity, or the cast throws
        // ClassCastException.
        if (checked) {
            mCheckedList.add(receiver);
        }
        ((WriteMessageActivity) getActivity()).showReceivers(mCheckedList);
    }

    private int indexOfChecked(InboxReceiver receiver) {
        for (int i = 0; i < mCheckedList.size(); i++) {
            // Ids are compared with equals, so an entry in the list whose getId() is null would
            // throw NullPointerException.
            if (mCheckedList.get(i).getId().equals(receiver.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One row per receiver: a check box labelled with the receiver's name.
     */
    private class ReceiverRow extends GenericWidgetView<InboxReceiver> {

        private final AppCompatCheckBox mCheckBox;

        ReceiverRow(Context context) {
            super(context);
            mCheckBox = new AppCompatCheckBox(context);
            mCheckBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mData here is the row's own receiver inherited from GenericWidgetView, not
                    // the fragment's list, since onCheck takes one InboxReceiver. The state passed
                    // is the box's state after the click has toggled it.
                    onCheck(mData, mCheckBox.isChecked());
                }
            });
            addView(mCheckBox);
        }

        @Override
        protected void showData(InboxReceiver receiver) {
            mCheckBox.setText(receiver.getName());
            // The check comes from mCheckedList, not from the view, so a recycled row shows the
            // state of the receiver it now holds.
            mCheckBox.setChecked(indexOfChecked(receiver) >= 0);
        }
    }
}
