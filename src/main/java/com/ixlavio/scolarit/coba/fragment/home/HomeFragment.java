/*
 * Shows the account's users from the database as a single-choice list and stores the tapped user
 * as the selected one through UserHelper. mUsers and the names given to the adapter share their
 * order, so one list position indexes both.
 */
package com.ixlavio.scolarit.coba.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.model.InfoStudent;
import com.ixlavio.scolarit.coba.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's users; tapping one selects it for the other screens.
 */
public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<InfoStudent> mUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The empty text shows when the database holds no users.
        listView.setEmptyView(view.findViewById(R.id.empty_text));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);

        mUsers = mDatabaseManager.getInfoStudentList();
        List<String> names = new ArrayList<>();
        // Position in names of the currently selected user. It is taken before the add, so it
        // equals that user's row index; the third user, for example, gives 2.
        int selected = -1;
        for (InfoStudent user : mUsers) {
            if (user.getKey().equals(UserHelper.getSelectedUserKey())) {
                selected = names.size();
            }
            names.add(user.getFirstname() + " " + user.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(selected, true);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the stored selection changes here; the list's single-choice mode takes care of the
        // checked row.
        UserHelper.setSelectedUser(mUsers.get(position).getKey());
    }
}
