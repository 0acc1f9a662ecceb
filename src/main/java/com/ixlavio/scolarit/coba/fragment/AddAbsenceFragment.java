/*
 * Lets a teacher mark students absent or late for one class and send the list to a server. A
 * stored preference chooses between two modes. In session mode the class comes from an agenda
 * entry: either the one running now or one picked in AgendaActivity. In primaire mode the class is
 * a foyer chosen in a spinner, with a date and an AM/PM period. Loading runs in a chain: header,
 * then student list (from the network or the database), then any absences already stored for that
 * key, period and date, which are copied into mCheckedItems. Row widgets report edits back through
 * AddAbsenceCheckListener, and those edits update mCheckedItems and the late/absence counters
 * until sending resets the screen.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pixplicity.easyprefs.library.Prefs;
import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.activity.AgendaActivity;
import com.ixlavio.scolarit.coba.base.BaseFragment;
import com.ixlavio.scolarit.coba.callbacks.AddAbsenceCheckListener;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.callbacks.RealmTransactionCallback;
import com.ixlavio.scolarit.coba.model.Agenda;
import com.ixlavio.scolarit.coba.model.InfoFoyer;
import com.ixlavio.scolarit.coba.model.InfoFoyerReason;
import com.ixlavio.scolarit.coba.model.Session;
import com.ixlavio.scolarit.coba.model.Student;
import com.ixlavio.scolarit.coba.model.TeacherAbsence;
import com.ixlavio.scolarit.coba.model.TeacherAbsenceItem;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;
import com.ixlavio.scolarit.coba.model.network.NetworkStudent;
import com.ixlavio.scolarit.coba.model.network.NetworkTeacherAbsence;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.ColorManager;
import com.ixlavio.scolarit.coba.utils.Constants;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.ImageUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;
import com.ixlavio.scolarit.coba.views.WTextView;
import com.ixlavio.scolarit.coba.widget.AddAbsenceWidget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Serves as the pull-to-refresh listener and as the listener given to every row widget, so every
 * row edit ends up in mCheckedItems.
 */
public class AddAbsenceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AddAbsenceCheckListener {
    private final static String TAG = AddAbsenceFragment.class.getName();
    @Bind(R.id.recycler_view)
    RecyclerView mRecycler;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.empty_list)
    TextView mEmptyListText;
    @Bind(R.id.circle_color)
    View mCircleColor;
    @Bind(R.id.session_layout)
    ViewGroup mSessionLayout;
    @Bind(R.id.session_primaire_layout)
    ViewGroup mSessionPrimaireLayout;
    @Bind(R.id.session_text)
    WTextView mSessionText;
    @Bind(R.id.period_text)
    WTextView mPeriodText;
    @Bind(R.id.date_text)
    WTextView mDateText;
    @Bind(R.id.date_primaire_text)
    TextView mDatePrimaireText;
    @Bind(R.id.foyer_spinner)
    AppCompatSpinner mFoyerSpinner;
    @Bind(R.id.am_radio_button)
    RadioButton mAmRadioButton;
    @Bind(R.id.pm_radio_button)
    RadioButton mPmRadioButton;
    @Bind(R.id.late_text)
    WTextView mLateText;
    @Bind(R.id.absences_text)
    WTextView mAbsenceText;
    @Bind(R.id.validate_layout)
    ViewGroup mValidateLayout;
    @Bind(R.id.has_absences_layout)
    ViewGroup mHasAbsencesLayout;

    @Bind(R.id.header_right_text)
    WTextView mHeaderRightText;

    /**
     * Read once when the view is created; sendClicked and updateSummary read the same preference
     * again instead of using this field.
     */
    boolean mIsPrimaire;
    /**
     * Holds at most one TeacherAbsenceItem per student, matched by student key. initAbsences and a
     * successful send replace it with a new list, so rows look items up by key on every bind
     * instead of keeping references.
     */
    List<TeacherAbsenceItem> mCheckedItems;
    private ColorManager mColorManager = ColorManager.getInstance();
    private Agenda mAgenda;
    private Session mSession;
    private GenericRecyclerAdapter<Student> mAdapter;
    private List<Student> mData;
    private Calendar mDateCalendar;
    /**
     * Built by onValidatePrimaire: the foyer's reasons sorted by type, plus header entries with
     * null keys. Rows receive it only in primaire mode.
     */
    private List<InfoFoyerReason> mReasonList;
    private List<InfoFoyer> mFoyerList;
    private boolean mChangeDateOpened;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_absence, container, false);
        ButterKnife.bind(this, rootView);
        trackGA(R.string.ga_screen_fragment_absence_add);
        mIsPrimaire = Prefs.getBoolean("PREF_ABSENCE_IS_PRIMAIRE", false);
        // Truncated to midnight so the primaire date carries no time of day; milliseconds are left
        // as they were.
        mDateCalendar = Calendar.getInstance();
        mDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mDateCalendar.set(Calendar.MINUTE, 0);
        mDateCalendar.set(Calendar.SECOND, 0);
        //init all members.
        mCheckedItems = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    // if started without extra, we need to check if there is a session right now
    // and retrieve it from db if possible
    public void firstInitialisation() {
        // Scans today's agenda entries and keeps the first whose start and end strictly surround
        // the current time and which has a session in the database. loadSessionFromAgenda sets
        // mAgenda back to null when the session is missing, so the scan goes on. If no entry
        // qualifies, mAgenda ends up null.
        Calendar now = Calendar.getInstance();
        List<Agenda> todayAgendaList = mDatabaseManager.getAgendaForDate(now);
        for (Agenda agenda : todayAgendaList) {
            Calendar beginDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // One is subtracted because Calendar.MONTH counts from zero. For example, an entry on
            // month 3 from 10:00 to 11:00 becomes a March 10:00 to 11:00 window, and 10:30 falls
            // inside it.
            beginDate.set(agenda.getYear(), agenda.getMonth() - 1, agenda.getDay(),
                    agenda.getStartHour(), agenda.getStartMin());
            endDate.set(agenda.getYear(), agenda.getMonth() - 1, agenda.getDay(),
                    agenda.getEndHour(), agenda.getEndMin());
            if (now.after(beginDate) && now.before(endDate)) {
                mAgenda = agenda;
                if (loadSessionFromAgenda()) {
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initData, because that can reach studentListLoaded, which
        // fills mAdapter. firstInitialisation must come before initData, because the header and
        // the list depend on mAgenda. updateSummary shows zero counts until absences load.
        initRecyclerView();
        firstInitialisation();
        // doing it only the first time needed
        initData();
        updateSummary();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsPrimaire && !mChangeDateOpened) {
            mChangeDateOpened = true;
        }
    }

    private void initRecyclerView() {
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row's state is recomputed from mCheckedItems on every bind, so a single
        // notifyDataSetChanged is enough after the list is replaced or edited. Even positions get
        // the dark background, giving alternating stripes.
        mAdapter = new GenericRecyclerAdapter<Student>(getActivity()) {
            @Override
            public GenericWidgetView<Student> getItemView(ViewGroup parent, int viewType) {
                return new AddAbsenceWidget(getActivity());
            }

            @Override
            public void manageView(Student data, ViewHolder holder, int position) {
                AddAbsenceWidget widget = (AddAbsenceWidget) holder.widgetView;
                widget.setDarkBackground(position % 2 == 0);
                widget.setListener(AddAbsenceFragment.this);
                if (mIsPrimaire) {
                    widget.setFoyerReasonList(mReasonList);
                }
                TeacherAbsenceItem absenceItem = findAbsence(mCheckedItems, data);
                if (absenceItem != null) {
                    widget.setChecked(true, false);
                    widget.setAbsenceItem(absenceItem);
                } else {
                    widget.setChecked(false, false);
                    widget.setAbsenceItem(null);
                }
            }
        };
        mRecycler.setAdapter(mAdapter);
    }

    private void showProgressBar(boolean show) {
        mSwipeRefreshLayout.setRefreshing(show);
    }

    /**
     * Asks UpdateManager whether a fetch for this key, period and date may run. When it may, the
     * stored absences are read back from the database by initAbsences instead of using the
     * callback argument. Returns false when UpdateManager declines; in that case the progress
     * indicators are left as they are.
     */
    private boolean startAbsencesUpdate(boolean force) {
        boolean started = true;
        String date = DateUtils.formatToWebserviceFormat(getDate());
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.ADD_ABSENCE, force, getSessionKeyOrFoyer(), String.valueOf(getPeriod()), date)) {
            showProgressDialog();
            mNetworkManager.getTeacherAbsences(getSessionKeyOrFoyer(), getPeriod(), date, new GenericNetworkCallback<NetworkTeacherAbsence>() {
                @Override
                public void onNetworkResult(NetworkTeacherAbsence data) {
                    hideProgressDialog();
                    showProgressBar(false);
                    initAbsences();
                }

                @Override
                public void onNetworkError(NetworkError error) {
                    hideProgressDialog();
                    showProgressBar(false);
                    if (!handleServiceNotAvailable(error)) {
                        showSnackBar(R.string.general_update_error);
                    }
                    // Only the text changes here; whether the empty-list text is visible is still
                    // decided by showEmptyText.
                    mEmptyListText.setText(mLangUtils.getString(R.string.general_update_error));
                }
            });
        } else {
            started = false;
        }
        return started;
    }

    /**
     * Always rebuilds the header. With no agenda, only the empty text is shown. In primaire mode
     * the student list is normally loaded by onValidatePrimaire instead.
     */
    final void initData() {
        initHeader();
        // if agenda is null: show text indicating that no session has been loaded
        if (mAgenda == null) {
            mEmptyListText.setText(mLangUtils.getString(R.string.general_empty_list));
            showEmptyText(true);
        } else { //else load the list
            initStudentList();
        }
    }

    private void initHeader() {
        Calendar startCalendar = Calendar.getInstance();
        // The clone starts as the current moment. Only its hour and minute are replaced below, so
        // the end keeps today's date while the start takes the agenda's date.
        Calendar endCalendar = (Calendar) startCalendar.clone();
        if (!mIsPrimaire) {
            mSessionPrimaireLayout.setVisibility(View.GONE);
            //okay there was no session, indicating it in the header
            if (mAgenda == null) {
                mSessionText.setTranslateText(R.string.absence_session, "", "", "");
                mPeriodText.setTranslateText(R.string.absence_period, "");
                mDateText.setText("");
            } else {
                mSessionLayout.setVisibility(View.VISIBLE);
                mHeaderRightText.setTranslateText(R.string.absence_header_late);
                // Tints the white circle with the colour ColorManager associates with this agenda
                // key.
                Drawable coloredCircleDrawable = ImageUtils.changeDrawableColor(getContext(), R.drawable.circle_white, mColorManager.findColor(mAgenda.getKey()));
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mCircleColor.setBackground(coloredCircleDrawable);
                } else {
                    mCircleColor.setBackgroundDrawable(coloredCircleDrawable);
                }
                Logg.i(TAG, "initData=" + mAgenda);
                startCalendar.setTime(mAgenda.getDate());
                startCalendar.set(Calendar.HOUR_OF_DAY, mAgenda.getStartHour());
                startCalendar.set(Calendar.MINUTE, mAgenda.getStartMin());
                endCalendar.set(Calendar.HOUR_OF_DAY, mAgenda.getEndHour());
                endCalendar.set(Calendar.MINUTE, mAgenda.getEndMin());
                // A group is shown with a leading dash: group "A" adds "-A", and an empty group
                // adds nothing.
                mSessionText.setTranslateText(R.string.absence_session, mAgenda.getTitle(), mAgenda.getCode(), mAgenda.getGroup().isEmpty() ? "" : "-" + mAgenda.getGroup());
                mPeriodText.setTranslateText(R.string.absence_period, mAgenda.getPeriodNumber());
                mDateText.setText(DateUtils.formatDateAgendaFormat(startCalendar.getTime(), endCalendar.getTime()));
            }
        } else {
            mSessionPrimaireLayout.setVisibility(View.VISIBLE);
            mSessionLayout.setVisibility(View.GONE);
            mValidateLayout.setVisibility(View.VISIBLE);
            mAmRadioButton.setText(mLangUtils.getString(R.string.add_absence_am));
            mPmRadioButton.setText(mLangUtils.getString(R.string.add_absence_pm));
            // The spinner shows the descriptions in the same order as mFoyerList, so a spinner
            // position indexes mFoyerList directly in getSessionKeyOrFoyer and onValidatePrimaire.
            mFoyerList = mDatabaseManager.getInfoFoyer();
            List<String> foyerList = new ArrayList<>();
            for (InfoFoyer foyer : mFoyerList) {
                foyerList.add(foyer.getDescription());
            }
            mHeaderRightText.setTranslateText(R.string.absence_header_reason);
            mDatePrimaireText.setText(DateUtils.parseDateToDefaultFormat(mDateCalendar.getTime()));
            // Keeps the earlier choice when the header is rebuilt, for example after a send. An
            // empty selection reports -1, which is clamped to 0.
            int selection = Math.max(mFoyerSpinner.getSelectedItemPosition(), 0);
            ArrayAdapter<String> foyerDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, foyerList);
            foyerDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mFoyerSpinner.setAdapter(foyerDataAdapter);
            mFoyerSpinner.setSelection(selection);
        }
    }

    /**
     * Presets the picker with the current mDateCalendar. On confirmation it sets the new day at
     * midnight and updates both date labels. Nothing is reloaded here; the new date is used the
     * next time getDate is read, by validate, refresh or send.
     */
    private void showCalendarDialog() {
        if (mDateCalendar == null) {
            mDateCalendar = Calendar.getInstance();
        }
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDateCalendar.set(Calendar.YEAR, year);
                mDateCalendar.set(Calendar.MONTH, monthOfYear);
                mDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mDateCalendar.set(Calendar.MINUTE, 0);
                mDateCalendar.set(Calendar.SECOND, 0);
                mDatePrimaireText.setText(DateUtils.parseDateToDefaultFormat(mDateCalendar.getTime()));
                mDateText.setText(DateUtils.parseDateToDefaultFormat(mDateCalendar.getTime()));
            }
        }, mDateCalendar.get(Calendar.YEAR), mDateCalendar.get(Calendar.MONTH), mDateCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();

    }

    /**
     * UpdateManager is asked without forcing. When it declines, the stored student list is used as
     * is. Both the success and the declined path go through studentListLoaded, which then starts
     * the absences fetch. On a network error the current list stays displayed.
     */
    private void initStudentList() {
        String key = getSessionKeyOrFoyer();
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.STUDENT_LIST, false, key)) {
            showProgressDialog();
            mNetworkManager.getStudentList(key, new GenericNetworkCallback<List<NetworkStudent>>() {
                @Override
                public void onNetworkResult(List<NetworkStudent> data) {
                    hideProgressDialog();
                    studentListLoaded();
                }

                @Override
                public void onNetworkError(NetworkError error) {
                    hideProgressDialog();
                    if (!handleServiceNotAvailable(error)) {
                        showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_update_error), R.string.general_ok, null);
                    }
                }
            });
        } else {
            studentListLoaded();
        }

    }

    /**
     * Primaire mode needs mFoyerList loaded by initHeader and a valid spinner position. Session
     * mode needs mSession, which only loadSessionFromAgenda sets.
     */
    private String getSessionKeyOrFoyer() {
        return mIsPrimaire ? mFoyerList.get(mFoyerSpinner.getSelectedItemPosition()).getKey() : mSession.getKey();
    }

    private String getPeriod() {
        // PM is returned whenever AM is not checked, including when neither button is checked.
        return mIsPrimaire ? (mAmRadioButton.isChecked() ? "AM" : "PM") : mAgenda.getPeriodNumber();
    }

    private Date getDate() {
        return mIsPrimaire ? mDateCalendar.getTime() : mAgenda.getDate();
    }

    private void studentListLoaded() {
        // Reads from the database in every case, because the network path has stored its result
        // there by the time this runs.
        mData = mDatabaseManager.getStudentList(getSessionKeyOrFoyer());
        Logg.d(TAG, "data=" + mData);
        showEmptyText(mData.isEmpty());
        mAdapter.clear();
        mAdapter.addAll(mData);
        mAdapter.notifyDataSetChanged();
        // Forced so that absences already recorded for this class are always fetched after the
        // list appears.
        startAbsencesUpdate(true);
    }

    private void initAbsences() {
        // The date is passed in the same webservice format used for the fetch and the send, so the
        // lookup matches the stored record.
        TeacherAbsence teacherAbsence = mDatabaseManager.getTeacherAbsence(
                getSessionKeyOrFoyer(), getPeriod(),
                DateUtils.formatToWebserviceFormat(getDate()));
        // Only the list container is copied: adding or removing checks leaves the stored record's
        // list alone, but the items inside are the same objects. A missing record or a missing
        // student list both start with no checks.
        mCheckedItems = teacherAbsence == null || teacherAbsence.getStudentList() == null ? new ArrayList<TeacherAbsenceItem>() : new ArrayList<>(teacherAbsence.getStudentList());
        Logg.d(TAG, "initAbsences mCheckedItems=" + mCheckedItems);
        mAdapter.notifyDataSetChanged();
        updateSummary();
    }

    /**
     * The empty text and the list are never visible at the same time.
     */
    private void showEmptyText(boolean show) {
        mEmptyListText.setVisibility(show ? View.VISIBLE : View.GONE);
        mRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Without a session (none loaded yet, or reset after sending) there is nothing to refresh.
        if (!mIsPrimaire && mAgenda == null) {
            // Stops the spinner that the swipe gesture started, since no request will clear it.
            showProgressBar(false);
        } else {
            startAbsencesUpdate(true);
        }
    }

    @OnClick(R.id.has_absences_layout)
    void hasAbsenceClick() {
        mHasAbsencesLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.send_layout)
    void sendClicked() {
        // Sending requires a loaded, non-empty student list. In primaire mode every checked item
        // must also have a reason key; otherwise the send is blocked with an alert before anything
        // else happens.
        if (mData == null || mData.isEmpty()) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.absence_send_error_empty), R.string.general_ok, null);
        } else {
            //check absence integrity
            boolean isPrimaire = Prefs.getBoolean("PREF_ABSENCE_IS_PRIMAIRE", false);
            for (TeacherAbsenceItem absenceItem : mCheckedItems) {
                //if primaire and no reason key
                if (isPrimaire && absenceItem.getReasonKey() == null) {
                    showAlertDialog(R.string.sidebar_add_absence, mLangUtils.getString(R.string.add_absence_error_reason), R.string.general_cancel, null);
                    return;
                }

            }
            //handle if no absence
            if (mCheckedItems.isEmpty()) {
                showAlertDialog(R.string.sidebar_add_absence, mLangUtils.getString(R.string.add_absence_confirm_no_absence), R.string.general_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performSendAbsences();
                    }
                }, R.string.general_no, null);
            } else {
                performSendAbsences();
            }
        }
    }

    private void performSendAbsences() {
        showProgressDialog();
        // The fourth argument is true only when at least one absence is included.
        mNetworkManager.sendAbsences(getSessionKeyOrFoyer(), DateUtils.formatToWebserviceFormat(getDate()), getPeriod(), !mCheckedItems.isEmpty(), mCheckedItems, new GenericNetworkCallback<NetworkGenericResponse>() {
            @Override
            public void onNetworkResult(NetworkGenericResponse data) {
                hideProgressDialog();
                showAlertDialog(R.string.sidebar_absence_teacher, mLangUtils.getString(R.string.add_absence_validation), R.string.general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After confirmation the screen is reset. In session mode clearing agenda
                        // and data makes initData show the empty state. In primaire mode the
                        // header is rebuilt and the spinner keeps its selection. The counters drop
                        // back to zero.
                        mAgenda = null;
                        mData = null;
                        initData();
                        mCheckedItems = new ArrayList<>();
                        updateSummary();
                        if (!mIsPrimaire){
                            // on rappelle la popup après envoi
                            onChangeDate();
                        }
                    }
                });
            }

            @Override
            public void onNetworkError(NetworkError error) {
                hideProgressDialog();
                showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.absence_send_error), R.string.general_ok, null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the request code used by onChangeDate. A successful result is expected to carry
        // the EXTRA_AGENDA_ID extra.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            String agendaId = data.getExtras().getString("EXTRA_AGENDA_ID");
            mAgenda = mDatabaseManager.getAgenda(agendaId);
            // When the picked entry has no session, loadSessionFromAgenda clears mAgenda and an
            // error is shown instead of loading the list.
            loadSessionFromAgenda();
            if (mSession == null) {
                showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.add_absence_session_error), R.string.general_ok, null);
            } else {
                initData();
            }
        }
    }

    /**
     *
     * @return true if loaded and agenda !=null
     */
    public boolean loadSessionFromAgenda() {
        // Leaves mSession untouched when mAgenda is null. Sets mAgenda to null when no session
        // matches its key, so a true result guarantees both fields are set.
        boolean loaded = false;
        if (mAgenda != null) {
            mSession = mDatabaseManager.getSession(mAgenda.getKey());
            Logg.w(TAG, "session found = " + mSession + " agenda = " + mAgenda);
            // if no session was found, something went wrong
            if (mSession == null) {
                mAgenda = null;
            } else {
                loaded = true;
            }
        }
        return loaded;
    }

    @OnClick({R.id.change_date_layout})
    void onChangeDate() {
        // Asks AgendaActivity for a selection; the chosen id comes back through onActivityResult
        // with request code 102.
        Intent intent = new Intent(getContext(), AgendaActivity.class);
        intent.putExtra("EXTRA_NEED_SELECTION", true);
        startActivityForResult(intent, 102);
    }

    @OnClick(R.id.change_date_primaire_layout)
    void onChangeDatePrimaire() {
        showCalendarDialog();
    }

    @OnClick(R.id.validate_primaire_layout)
    void onValidatePrimaire() {
        // Builds the reason list only when a foyer is selected. The list is then reloaded, which
        // chains into the absences fetch.
        if (mFoyerSpinner.getSelectedItemPosition() >= 0) {
            // filling reason list
            mReasonList = new ArrayList<>(mFoyerList.get(mFoyerSpinner.getSelectedItemPosition()).getReasonList());
            // sorting reason list so that we now the first absence reason and the first retard
            Collections.sort(mReasonList, new Comparator<InfoFoyerReason>() {
                @Override
                public int compare(InfoFoyerReason o1, InfoFoyerReason o2) {
                    return o1.getReasonType() > o2.getReasonType() ? 1 : -1;
                }
            });

            //creating dummy items in list for headers
            final InfoFoyerReason emptyHeader = new InfoFoyerReason();
            emptyHeader.setKey(null);
            emptyHeader.setDescription("");
            emptyHeader.setReasonType(0);
            //creating dummy items in list for headers
            final InfoFoyerReason absenceHeader = new InfoFoyerReason();
            absenceHeader.setKey(null);
            absenceHeader.setDescription(getString(R.string.add_absence_absent_reason));
            absenceHeader.setReasonType(0);
            //creating dummy items in list for headers
            final InfoFoyerReason retardHeader = new InfoFoyerReason();
            retardHeader.setKey(null);
            retardHeader.setDescription(getString(R.string.add_absence_late_reason));
            retardHeader.setReasonType(0);
            int i = 0;
            // Inserts the late header at the first index where the type differs from the previous
            // one. For example, types [1,1,2,2] become [absence header,1,1,late header,2,2]. If
            // all reasons share one type, only the absence header is added. Adding during the
            // for-each works only because the loop breaks right after.
            for (InfoFoyerReason reason : mReasonList) {
                if (i > 0 && mReasonList.get(i - 1).getReasonType() != reason.getReasonType()) {
                    mReasonList.add(i, retardHeader);
                    break;
                }
                i++;
            }
            mReasonList.add(0, absenceHeader);
        }
        initStudentList();
    }


    @Override
    public void onCheck(Student data, boolean checked, int lateMinutes, String reasonKey, int absenceType) {
        Logg.e(TAG, "onCheck Student=" + data + " checked=" + checked + " lateMinutes=" + lateMinutes + " reasonKey=" + reasonKey + " absenceType=" +absenceType);
        // Checking a student who already has an item keeps the existing item and ignores the new
        // minutes and reason, so no student is listed twice. Unchecking removes only the first
        // item with a matching key.
        if (checked && !containsAbsence(mCheckedItems, data)) {
            TeacherAbsenceItem absenceItem = new TeacherAbsenceItem();
            absenceItem.setStudentKey(data.getStudentKey());
            absenceItem.setLateMinutes(lateMinutes);
            absenceItem.setReasonKey(reasonKey);
            absenceItem.setAbsenceType(absenceType);
            Logg.e(TAG, "onCheck absenceItem=" + absenceItem);
            mCheckedItems.add(absenceItem);
        } else if (!checked) {
            //remove the absence from our list
            for (int i=0; i<mCheckedItems.size();i++) {
                TeacherAbsenceItem absenceItem = mCheckedItems.get(i);
                if (compareItemAbsence(absenceItem, data)) {
                    mCheckedItems.remove(i);
                    break;
                }
            }
        }
        updateSummary();
    }

    @Override
    public void onChangeMinutes(final Student data, final int minutes) {
        // Runs inside a database transaction because the items may be shared with stored records.
        // Minutes above zero mark the item late and anything else marks it absent: 5 makes it
        // late, 0 makes it absent. An unchecked student has no item, so nothing changes.
        mDatabaseManager.executeInTransaction(new RealmTransactionCallback() {
            @Override
            public void onTransactionBegin() {
                TeacherAbsenceItem absenceItem = findAbsence(mCheckedItems,data);
                if (absenceItem != null) {
                    absenceItem.setLateMinutes(minutes);
                    absenceItem.setAbsenceType(minutes > 0 ? Constants.ABSENCE_TYPE_LATE :  Constants.ABSENCE_TYPE_ABSENT);
                }
            }
        });
        updateSummary();
    }

    @Override
    public void onChangeReason(final Student data, final String reasonKey,final int absenceType) {
        // Same pattern as onChangeMinutes, except the absence type is taken from the widget
        // instead of being derived from minutes.
        mDatabaseManager.executeInTransaction(new RealmTransactionCallback() {
            @Override
            public void onTransactionBegin() {
                Logg.w(TAG, "onChangeReason studentKey=" + data.getStudentKey() + " reasonKey=" + reasonKey + " absenceType=" + absenceType);
                TeacherAbsenceItem absenceItem = findAbsence(mCheckedItems,data);
                Logg.w(TAG, "onChangeReason absenceItem=" + absenceItem);
                if (absenceItem != null) {
                    absenceItem.setReasonKey(reasonKey);
                    absenceItem.setAbsenceType(absenceType);
                }
            }
        });
        updateSummary();
    }

    /**
     * Any type other than late counts as an absence. In primaire mode, items without a reason are
     * skipped. Example: a late item, an absent item and an absent item with a null key in primaire
     * mode give 1 late and 1 absence.
     */
    private void updateSummary() {
        int lates = 0;
        int absences = 0;
        boolean isPrimaire = Prefs.getBoolean("PREF_ABSENCE_IS_PRIMAIRE", false);
        for (TeacherAbsenceItem item : mCheckedItems) {
            // if primaire skipping if no reason
            if (isPrimaire && item.getReasonKey() == null) {
                continue;
            }
            if (item.getAbsenceType() == Constants.ABSENCE_TYPE_LATE) {
                lates++;
            } else{
                absences++;
            }
        }
        mLateText.setTranslateText(R.string.absence_summary_late, lates);
        mAbsenceText.setTranslateText(R.string.absence_summary_absence, absences);
    }

    public static boolean containsAbsence(List<TeacherAbsenceItem> list, Student item) {
        return findAbsence(list, item) != null;
    }

    /**
     * Linear search that returns the first item whose student key equals the student's.
     */
    public static TeacherAbsenceItem findAbsence(List<TeacherAbsenceItem> list, Student item) {
        for (TeacherAbsenceItem helper : list) {
            if (compareItemAbsence(helper, item)) {
                Logg.e(TAG,"findAbsence found Student=" + item.getStudentKey()+ " name="+item.getFirstname()+","+item.getLastname());
                return helper;
            }
        }
        return null;
    }

    public static boolean compareItemAbsence(TeacherAbsenceItem absenceItem, Student item) {
        // A null key on either side never matches, so items or students without a key are never
        // found, checked or removed.
        if (absenceItem == null || item == null || absenceItem.getStudentKey() == null || item.getStudentKey() == null) {
            return false;
        }
        return absenceItem.getStudentKey().equals(item.getStudentKey());
    }

}
