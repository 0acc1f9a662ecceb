/*
 * Runs a text search over the network and lists what the local database holds for that query. The
 * search button trims the typed text into mQuery. An empty query gets an error on the field; any
 * other query shows a progress dialog and starts the search with this fragment as the callback.
 * Both the result and the error callback close the dialog and rebuild the list from
 * mDatabaseManager for mQuery, so the list shows stored results even when the request fails.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.SearchResult;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * A query and what the web service finds for it.
 */
public class SearchFragment extends BaseFragment implements GenericNetworkCallback<List<NetworkSearch>> {

    private EditText mQueryEdit;
    private ListView mListView;
    /**
     * The last query sent; showResults reads it, so it must be set before a callback arrives.
     */
    private String mQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mQueryEdit = (EditText) view.findViewById(R.id.search_edit);
        mListView = (ListView) view.findViewById(R.id.list);
        view.findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a query of only spaces into an empty one, which is rejected
                // instead of sent.
                mQuery = mQueryEdit.getText().toString().trim();
                if (mQuery.isEmpty()) {
                    mQueryEdit.setError(mLangUtils.getString(R.string.required_field));
                } else {
                    showProgressDialog();
                    mNetworkManager.startSearch(mQuery, SearchFragment.this);
                }
            }
        });
        return view;
    }

    @Override
    public void onNetworkResult(List<NetworkSearch> data) {
        hideProgressDialog();
        // The rows are rebuilt from the database rather than from the data passed in.
        showResults();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        hideProgressDialog();
        showSnackBar(R.string.general_update_error);
        showResults();
    }

    /**
     * The results stored for the query; the empty text shows once a search has run.
     */
    private void showResults() {
        // A callback can arrive after the view is gone; then there is nothing to fill.
        if (getView() == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        for (SearchResult result : mDatabaseManager.getSearchResults(mQuery)) {
            // Each row puts the title and the description on two lines of one list item.
            rows.add(result.getTitle() + "\n" + result.getDescription());
        }
        mListView.setEmptyView(getView().findViewById(R.id.empty_text));
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
