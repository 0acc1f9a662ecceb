/*
 * Lists the selected user's agenda entries for one day or one week. newInstance turns the request
 * into an inclusive start-to-end range stored in the arguments. When UpdateManager allows it,
 * onCreateView asks NetworkManager for that range; otherwise it reads the database at once. After
 * a result or an error the stored entries are read again, so the list is always drawn from
 * DatabaseManager. The list is positioned at the first entry starting at or after the argument
 * hour, and taps reach the AgendaListener when one was given.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.model.Agenda;
import com.ixlavio.scolarit.coba.model.network.NetworkAgenda;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.UserHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The selected user's agenda entries of a day or a week.
 */
public class AgendaFragment extends BaseFragment implements GenericNetworkCallback<List<NetworkAgenda>>,
        AdapterView.OnItemClickListener {

    public enum DISPLAY {
        DAY, WEEK
    }

    public interface AgendaListener {
        void onAgendaSelected(Agenda agenda);
    }

    private AgendaListener mListener;
    private ListView mListView;
    private List<Agenda> mAgendaList;
    private Date mStart;
    private Date mEnd;

    /**
     * The day or week of date, offset days or weeks on, shown from firstHour; a tap goes to the listener.
     */
    public static AgendaFragment newInstance(Calendar date, DISPLAY display, double firstHour, int offset, AgendaListener listener) {
        int days = display == DISPLAY.WEEK ? 7 : 1;
        // Builds midnight of the given day, dropping its time of day.
        Calendar start = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (days == 7) {
            // Steps back to the calendar's first day of the week. Example: with Monday first (2)
            // and a Thursday (5), (5 - 2 + 7) % 7 = 3 days back. The + 7 keeps the result
            // non-negative when the first day's number is larger, as with a Sunday (1) and Monday
            // first: (1 - 2 + 7) % 7 = 6.
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
        }
        // offset moves by whole periods: -1 goes 7 days back in week mode and 1 day back in day
        // mode.
        start.add(Calendar.DAY_OF_MONTH, offset * days);
        // The server includes both ends.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, days);
        // Example: a day starting at 00:00 ends at 23:59:59 the same day. A week ends at 23:59:59
        // on the sixth day after its start.
        end.add(Calendar.SECOND, -1);
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_START", start.getTime());
        args.putSerializable("EXTRA_END", end.getTime());
        args.putDouble("EXTRA_FIRST_HOUR", firstHour);
        AgendaFragment fragment = new AgendaFragment();
        fragment.setArguments(args);
        // The listener lives only on this instance, not in the arguments, so an instance created
        // without it ignores taps.
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mStart = (Date) getArguments().getSerializable("EXTRA_START");
        mEnd = (Date) getArguments().getSerializable("EXTRA_END");
        String userKey = UserHelper.getSelectedUserKey();
        // When no update is allowed, the stored entries are shown at once with no network call or
        // progress dialog.
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.AGENDA, false, userKey, mStart.toString(), mEnd.toString())) {
            showProgressDialog();
            mNetworkManager.getAgenda(mStart, mEnd, userKey, this);
        } else {
            showAgenda();
        }
        return mListView;
    }

    @Override
    public void onNetworkResult(List<NetworkAgenda> data) {
        hideProgressDialog();
        showAgenda();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        hideProgressDialog();
        if (!handleServiceNotAvailable(error)) {
            showSnackBar(R.string.general_update_error);
        }
        // Stored entries are still shown after an error.
        showAgenda();
    }

    private void showAgenda() {
        mAgendaList = mDatabaseManager.getAgendaList(UserHelper.getSelectedUserKey(), mStart, mEnd);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mListView.getContext(), android.R.layout.simple_list_item_1);
        int first = -1;
        for (Agenda agenda : mAgendaList) {
            Calendar end = Calendar.getInstance();
            end.setTime(agenda.getDate());
            end.set(Calendar.HOUR_OF_DAY, agenda.getEndHour());
            // The end time takes the entry's date and replaces only hour and minute with the end
            // fields, keeping that date's seconds.
            end.set(Calendar.MINUTE, agenda.getEndMin());
            adapter.add(DateUtils.formatDateAgendaFormat(agenda.getDate(), end.getTime()) + "\n" + agenda.getTitle() + " (" + agenda.getCode() + ")");
            // Picks the first entry starting at or after firstHour. Example: 8:30 becomes 8 + 30 /
            // 60.0 = 8.5, which passes a firstHour of 8.5. Dividing by 60.0 keeps the minutes
            // fractional.
            if (first < 0 && agenda.getStartHour() + agenda.getStartMin() / 60.0 >= getArguments().getDouble("EXTRA_FIRST_HOUR")) {
                first = adapter.getCount() - 1;
            }
        }
        mListView.setAdapter(adapter);
        // first is still -1 when no entry starts late enough.
        mListView.setSelection(first);
        // Listens for taps only when a listener was given.
        mListView.setOnItemClickListener(mListener == null ? null : this);
        if (mAgendaList.isEmpty()) {
            showSnackBar(R.string.general_empty_list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match mAgendaList because the rows were added in the same order.
        mListener.onAgendaSelected(mAgendaList.get(position));
    }
}
