/*
 * Shows a form for creating or editing a student follow-up, fills its choices from a follow-up
 * template and sends the result over the network. onCreate reads the student key, school and
 * optional follow-up key from the intent. It then either starts a template download through
 * startUpdate, whose network callbacks end the progress dialog, or goes straight to initData.
 * initData loads the school's template from the local database into three spinners, the points
 * limits, date, hour and detail fields. sendClicked copies the spinner positions and field texts
 * into mFollowUp inside a database transaction, sends it, and finishes with RESULT_OK on success;
 * with a follow-up key set, date, hour and comment are locked.
 */
package com.ixlavio.scolarit.coba.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.base.BaseActivity;
import com.ixlavio.scolarit.coba.callbacks.GenericNetworkCallback;
import com.ixlavio.scolarit.coba.callbacks.RealmTransactionCallback;
import com.ixlavio.scolarit.coba.model.FollowUp;
import com.ixlavio.scolarit.coba.model.FollowUpTemplate;
import com.ixlavio.scolarit.coba.model.FollowUpTemplateComment;
import com.ixlavio.scolarit.coba.model.FollowUpTemplateConsequence;
import com.ixlavio.scolarit.coba.model.FollowUpTemplateGrouping;
import com.ixlavio.scolarit.coba.model.network.NetworkError;
import com.ixlavio.scolarit.coba.model.network.NetworkFollowUpTemplate;
import com.ixlavio.scolarit.coba.model.network.NetworkGenericResponse;
import com.ixlavio.scolarit.coba.network.UpdateManager;
import com.ixlavio.scolarit.coba.utils.DateUtils;
import com.ixlavio.scolarit.coba.utils.Logg;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericRecyclerAdapter;
import com.ixlavio.scolarit.coba.views.WEditText;
import com.ixlavio.scolarit.coba.views.WTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Add FollowUp entity activity.
 */
public class AddFollowUpActivity extends BaseActivity implements GenericNetworkCallback<List<NetworkFollowUpTemplate>> {

    private static final String TAG = AddFollowUpActivity.class.getName();

    @Bind(R.id.grouping_spinner)
    AppCompatSpinner mGroupingSpinner;
    @Bind(R.id.comment_spinner)
    AppCompatSpinner mCommentSpinner;
    @Bind(R.id.consequence_spinner)
    AppCompatSpinner mConsequenceSpinner;
    @Bind(R.id.detail_edittext)
    WEditText mDetailEditText;
    @Bind(R.id.note_edittext)
    WEditText mNoteEditText;
    @Bind(R.id.points_text)
    WEditText mPointsEditText;
    @Bind(R.id.points_button)
    TextView mPointsButton;
    @Bind(R.id.date_text)
    WTextView mDateText;
    @Bind(R.id.hour_text)
    WTextView mHourText;
    @Bind(R.id.min_points_text)
    WTextView mMinPoints;
    @Bind(R.id.max_points_text)
    WTextView mMaxPoints;

    /**
     * Template for the student's school, loaded in initData; it stays null when none is stored,
     * which sendClicked checks before touching the spinners.
     */
    private FollowUpTemplate mFollowUpTemplate;
    /**
     * Template consequences with a blank entry inserted at index 0, so consequence spinner
     * position N maps directly to element N and position 0 stands for no consequence.
     */
    private ArrayList<FollowUpTemplateConsequence> mConsequenceList;
    private GenericRecyclerAdapter<FollowUp> mAdapter;
    /**
     * Date and time being edited; the date picker, time picker, initData and sendClicked all read
     * and write this one instance.
     */
    private Calendar mDateCalendar;
    /**
     * Student key from the intent; it is the send target when no follow-up key is set.
     */
    private String mStudentKey;
    /**
     * School id from the intent, 0 when the extra is missing; it picks which template initData
     * loads.
     */
    private int mStudentSchool;
    /**
     * Set only when editing an existing follow-up; it then replaces the student key as send target
     * and locks date, hour and comment.
     */
    private String mFollowUpKey;
    /**
     * Follow-up that sendClicked fills and sends; it is a new empty one unless the intent names a
     * stored one to edit.
     */
    private FollowUp mFollowUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_up);
        ButterKnife.bind(this);
        setTitle(mLangUtils.getString(R.string.add_followup_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The school extra is read only together with the student key; without that key both keep
        // their defaults, null and 0.
        if (getIntent() != null && getIntent().hasExtra("EXTRA_STUDENT_KEY")) {
            mStudentKey = getIntent().getStringExtra("EXTRA_STUDENT_KEY");
            mStudentSchool = getIntent().getIntExtra("EXTRA_STUDENT_SCHOOL_KEY", 0);
            Logg.w(TAG, "studentKey=" + mStudentKey + " mStudentSchool=" + mStudentSchool);
        }
        // init with an empty follow up
        mFollowUp = new FollowUp();
        if (getIntent() != null && getIntent().hasExtra("EXTRA_FOLLOWUP_KEY")) {
            mFollowUpKey = getIntent().getStringExtra("EXTRA_FOLLOWUP_KEY");
            // Replaces the empty follow-up with the stored one so initData can preselect its
            // spinner entries and fill its date, points and details.
            mFollowUp = mDatabaseManager.getFollowUp(mFollowUpKey);
            Logg.w(TAG, "edit mFollowUp=" + mFollowUp);
        }
        // Defaults to the current moment; initData overwrites it with the stored date, hour and
        // minute when editing.
        mDateCalendar = Calendar.getInstance();
        // When a download starts, initData runs later from onNetworkResult instead, once the
        // template has been refreshed.
        if (!startUpdate(false)) {
            initData();
        }
    }

    /**
     * Returns true only when UpdateManager allows a FOLLOW_UP_TEMPLATE update, passing force
     * through; the progress dialog then stays up until one of this activity's network callbacks
     * runs.
     */
    private boolean startUpdate(boolean force) {
        if (UpdateManager.allowToStartUpdate(UpdateManager.FEATURE.FOLLOW_UP_TEMPLATE, force)) {
            showProgressDialog();
            mNetworkManager.getFollowUpTemplate(this);
            return true;
        }
        return false;
    }

    /**
     * Load data from local DB.
     */
    private void initData() {
        // With no template stored for the school, only an error dialog is shown and every field
        // stays empty.
        mFollowUpTemplate = mDatabaseManager.getFollowUpTemplate(mStudentSchool);
        if (mFollowUpTemplate == null) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred),
                    R.string.general_ok, null);
        } else {
            Logg.d(TAG, "initData mFollowUpTemplate=" + mFollowUpTemplate);
            mMinPoints.setTranslateText(R.string.add_followup_min_points, mFollowUpTemplate.getMinPoints());
            mMaxPoints.setTranslateText(R.string.add_followup_max_points, mFollowUpTemplate.getMaxPoints());
            // i tracks the list position during each loop; selectedIndex stays 0 unless the
            // follow-up's key matches an entry, so a new follow-up starts on the first row. A
            // match at the third grouping gives selectedIndex 2, and if several entries match, the
            // last one wins.
            int i = 0;
            int selectedIndex = 0;
            List<String> strList = new ArrayList<>();
            for (FollowUpTemplateGrouping data : mFollowUpTemplate.getGroupingList()) {
                strList.add(data.getGrouping() + " - " + data.getDescription());
                if (mFollowUp.getGrouping() != null && mFollowUp.getGroupingKey().equals(data.getKey())) {
                    selectedIndex = i;
                }
                i++;
            }
            initSpinner(mGroupingSpinner, strList, selectedIndex);
            i = 0;
            selectedIndex = 0;
            strList = new ArrayList<>();
            for (FollowUpTemplateComment data : mFollowUpTemplate.getCommentList()) {
                strList.add(data.getComment() + " - " + data.getDescription());
                if (mFollowUp.getComment() != null && mFollowUp.getCommentKey().equals(data.getKey())) {
                    selectedIndex = i;
                }
                i++;
            }
            initSpinner(mCommentSpinner, strList, selectedIndex);
            // Copying before inserting leaves the template's own list unchanged; the blank entry
            // shifts every real consequence by one, so a template with 3 consequences yields 4
            // spinner rows.
            mConsequenceList = new ArrayList<>(mFollowUpTemplate.getConsequenceList());
            mConsequenceList.add(0, new FollowUpTemplateConsequence());
            i = 0;
            selectedIndex = 0;
            strList = new ArrayList<>();
            for (FollowUpTemplateConsequence data : mConsequenceList) {
                // The blank entry shows as an empty row rather than a lone " - " separator.
                if (data.getConsequence().isEmpty() && data.getDescription().isEmpty()) {
                    strList.add("");
                } else {
                    strList.add(data.getConsequence() + " - " + data.getDescription());
                }
                if (mFollowUp.getConsequence() != null && mFollowUp.getConsequenceKey().equals(data.getKey())) {
                    selectedIndex = i;
                }
                i++;
            }
            initSpinner(mConsequenceSpinner, strList, selectedIndex);
            // Only a stored follow-up has a date; its hour and minute are kept apart and applied
            // on top of that date.
            if (mFollowUp.getDate() != null) {
                mDateCalendar.setTime(mFollowUp.getDate());
                mDateCalendar.set(Calendar.HOUR_OF_DAY, mFollowUp.getHour());
                mDateCalendar.set(Calendar.MINUTE, mFollowUp.getMin());
            }
            updateDateDisplay(mDateCalendar.getTime());

            // Points are written only when editing, so a new follow-up starts with an empty field,
            // which updatePointsButton counts as 0.
            if (mFollowUpKey != null) {
                mPointsEditText.setText(String.valueOf(mFollowUp.getPointsCount()));
            }
            mDetailEditText.setText(mFollowUp.getDetails());
            // The watcher is added after the stored points are written, so loading them runs no
            // limits check; every later change, including the setText in changePointsSign and the
            // clearing in updatePointsButton, runs the check.
            mPointsEditText.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updatePointsButton(true);
                }

            });
            if (mFollowUpKey != null) {
                mCommentSpinner.setEnabled(false);
            }
            // Sets the sign button for the initial text without checking limits.
            updatePointsButton(false);
        }
    }

    private void updateDateDisplay(Date date) {
        mDateText.setText(DateUtils.parseDateToDefaultFormat(date));
        mHourText.setText(DateUtils.parseDateToDefaultHourFormat(date));
    }

    /**
     * The picker opens on mDateCalendar's current day; choosing a date changes only year, month
     * and day and keeps the chosen hour and minute.
     */
    private void showDateCalendarDialog() {
        if (mDateCalendar == null) {
            mDateCalendar = Calendar.getInstance();
        }
        final DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDateCalendar.set(Calendar.YEAR, year);
                mDateCalendar.set(Calendar.MONTH, monthOfYear);
                mDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDateDisplay(mDateCalendar.getTime());
            }
        }, mDateCalendar.get(Calendar.YEAR), mDateCalendar.get(Calendar.MONTH), mDateCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    private void showTimeCalendarDialog() {
        if (mDateCalendar == null) {
            mDateCalendar = Calendar.getInstance();
        }
        // The picker opens in 24-hour mode at the current hour and minute; only those two fields
        // change, and the date stays as it was.
        final TimePickerDialog dpd = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mDateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mDateCalendar.set(Calendar.MINUTE, minute);
                updateDateDisplay(mDateCalendar.getTime());
            }
        }, mDateCalendar.get(Calendar.HOUR_OF_DAY), mDateCalendar.get(Calendar.MINUTE), true);
        dpd.show();
    }

    /**
     * Empty or unparseable text counts as 0. With checkLimits, a value that no further digit can
     * bring into the template's min..max range shows an error and clears the field: 1 may still
     * become 12, and 0 is never refused. The sign button shows "+" for 0 or more, "-" below 0.
     */
    private void updatePointsButton(boolean checkLimits) {
        int points = 0;
        try {
            points = Integer.parseInt(mPointsEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logg.d(TAG, "updatePointsButton checkLimits=" + checkLimits + " points=" + points);
        // With min -5 and max 10, -7 and 15 are refused and cleared while -3 and 7 pass; the check
        // is skipped without a template.
        if (checkLimits && mFollowUpTemplate != null && (points < 0 && points < mFollowUpTemplate.getMinPoints()
                || points > 0 && points > mFollowUpTemplate.getMaxPoints())) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.add_followup_points_error,
                    mFollowUpTemplate.getMinPoints(), mFollowUpTemplate.getMaxPoints()), R.string.general_ok, null);
            // Clearing the field fires the text watcher again, and the empty text then parses as
            // 0, which is not refused.
            mPointsEditText.setText("");
        }
        mPointsButton.setText(points >= 0 ? "+" : "-");
    }

    /**
     * selectedIndex comes from the loops in initData, so it is either 0 or a position found while
     * building data.
     */
    private void initSpinner(AppCompatSpinner spinner, List<String> data, int selectedIndex) {
        Logg.d(TAG, "initSpinner data=" + data);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, data);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(selectedIndex);
    }

    @OnClick(R.id.date_text)
    void onDateClick() {
        // In edit mode the date cannot change, so the click is ignored; onHourClick below does the
        // same for the time.
        if (mFollowUpKey == null) {
            showDateCalendarDialog();
        }
    }

    @OnClick(R.id.hour_text)
    void onHourClick() {
        if (mFollowUpKey == null) {
            showTimeCalendarDialog();
        }
    }

    @OnClick(R.id.points_button)
    void changePointsSign() {
        // Negates the parsed value, so 4 becomes -4; empty or unparseable text counts as 0 and
        // becomes "0".
        int points = 0;
        try {
            points = Integer.parseInt(mPointsEditText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Setting the text already runs the watcher's limits check, and the following call repeats
        // it on the new text.
        mPointsEditText.setText(String.valueOf(-points));
        updatePointsButton(true);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.send_layout)
    void sendClicked() {
        // Without a template the form was never filled, so there is nothing to send.
        if (mFollowUpTemplate == null) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred),
                    R.string.general_ok, null);
            return;
        }
        showProgressDialog();
        // One-element array so the anonymous callback can record that filling finished; a failed
        // points parse leaves it false and the send stops.
        final boolean[] filled = {false};
        mDatabaseManager.executeInTransaction(new RealmTransactionCallback() {
            @Override
            public void onTransactionBegin() {
                try {
                    // Points must parse as an integer; empty or non-numeric text stops filling the
                    // fields, shows an error and sends nothing.
                    mFollowUp.setPointsCount(Integer.parseInt(mPointsEditText.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.add_followup_note_error),
                            R.string.general_ok, null);
                    return;
                }
                // Spinner positions index straight into the template lists: the comment and
                // grouping spinners have no blank row, while the consequence position indexes
                // mConsequenceList, whose element 0 is the blank entry.
                mFollowUp.setComment(mFollowUpTemplate.getCommentList().get(mCommentSpinner.getSelectedItemPosition()).getComment());
                mFollowUp.setCommentKey(mFollowUpTemplate.getCommentList().get(mCommentSpinner.getSelectedItemPosition()).getKey());
                mFollowUp.setConsequence(mConsequenceList.get(mConsequenceSpinner.getSelectedItemPosition()).getConsequence());
                mFollowUp.setConsequenceKey(mConsequenceList.get(mConsequenceSpinner.getSelectedItemPosition()).getKey());
                mFollowUp.setGroupingKey(mFollowUpTemplate.getGroupingList().get(mGroupingSpinner.getSelectedItemPosition()).getKey());
                mFollowUp.setGrouping(mFollowUpTemplate.getGroupingList().get(mGroupingSpinner.getSelectedItemPosition()).getGrouping());
                mFollowUp.setDetails(mDetailEditText.getText().toString());
                // The date is stored whole, with its hour and minute also stored apart, matching
                // how initData rebuilds mDateCalendar when editing.
                mFollowUp.setDate(mDateCalendar.getTime());
                mFollowUp.setHour(mDateCalendar.get(Calendar.HOUR_OF_DAY));
                mFollowUp.setMin(mDateCalendar.get(Calendar.MINUTE));
                filled[0] = true;
            }
        });
        // The parse failure already hid the progress dialog and showed its error, so nothing more
        // is done here.
        if (!filled[0]) {
            return;
        }
        if (mFollowUp.getDate() == null) {
            Logg.i(TAG, "Can't send follow up : date is null");
        } else {
            Logg.i(TAG, "send follow up data=" + mFollowUp);
            // An edit is sent against the follow-up key, a new follow-up against the student key.
            mNetworkManager.sendFollowUp(mFollowUpKey == null ? mStudentKey : mFollowUpKey, mFollowUp,
                    new GenericNetworkCallback<NetworkGenericResponse>() {
                        @Override
                        public void onNetworkResult(NetworkGenericResponse data) {
                            hideProgressDialog();
                            // RESULT_OK tells the calling screen that a follow-up was saved before
                            // this activity closes.
                            setResult(RESULT_OK);
                            AddFollowUpActivity.this.finish();
                        }

                        @Override
                        public void onNetworkError(NetworkError error) {
                            // The form stays open with its values after the error, so the user can
                            // send again.
                            hideProgressDialog();
                            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.add_followup_send_error),
                                    R.string.general_ok, null);
                        }
                    });
        }
    }

    @Override
    public void onNetworkResult(List<NetworkFollowUpTemplate> data) {
        // The received list is not used here; initData reads the template from the local database.
        hideProgressDialog();
        initData();
    }

    @Override
    public void onNetworkError(NetworkError error) {
        // The form is not filled on failure; handleServiceNotAvailable gets the error first, and
        // the generic alert appears only when it returns false.
        hideProgressDialog();
        if (!handleServiceNotAvailable(error)) {
            showAlertDialog(R.string.general_error, mLangUtils.getString(R.string.general_error_occurred),
                    R.string.general_ok, null);
        }
    }

}
