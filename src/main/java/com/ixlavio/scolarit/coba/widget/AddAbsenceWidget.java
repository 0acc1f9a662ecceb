/*
 * Shows one student as a checkbox row and turns the teacher's edits into AddAbsenceCheckListener
 * calls. Checking the box reports the minutes, reason key and absence type together, while minute
 * edits and reason picks are each reported on their own. The mBinding flag is raised around the
 * values that setChecked and setAbsenceItem set themselves, so those changes are not sent back to
 * the listener. The spinner's delayed callback is filtered by comparing its position with
 * mReasonPosition. setFoyerReasonList replaces the minutes field with the reason spinner.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.callbacks.AddAbsenceCheckListener;
import com.ixlavio.scolarit.coba.model.InfoFoyerReason;
import com.ixlavio.scolarit.coba.model.Student;
import com.ixlavio.scolarit.coba.model.TeacherAbsenceItem;
import com.ixlavio.scolarit.coba.utils.Constants;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

import java.util.List;

/**
 * A student's row: name and absent check, late minutes or (primaire) reasons. Only the teacher's
 * changes go to the listener.
 */
public class AddAbsenceWidget extends GenericWidgetView<Student> implements CompoundButton.OnCheckedChangeListener,
        TextWatcher, AdapterView.OnItemSelectedListener {

    private final CheckBox mCheckBox;
    private final EditText mMinutesEdit;
    private final Spinner mReasonSpinner;
    private AddAbsenceCheckListener mListener;
    private List<InfoFoyerReason> mReasonList;
    /**
     * Index into mReasonList of the reason last picked or restored. It starts at 0, and
     * onCheckedChanged reports the reason at this index.
     */
    private int mReasonPosition;
    /**
     * True while this class sets a view's value itself, so the listener callbacks that this
     * triggers are not forwarded.
     */
    private boolean mBinding;

    public AddAbsenceWidget(Context context) {
        super(context);
        inflate(context, R.layout.widget_add_absence, this);
        mCheckBox = (CheckBox) findViewById(R.id.absent_check);
        mMinutesEdit = (EditText) findViewById(R.id.minutes_edit);
        mReasonSpinner = (Spinner) findViewById(R.id.reason_spinner);
        mCheckBox.setOnCheckedChangeListener(this);
        mMinutesEdit.addTextChangedListener(this);
        mReasonSpinner.setOnItemSelectedListener(this);
    }

    private int getMinutes() {
        // An empty field counts as 0 minutes; any other text goes through Integer.parseInt and
        // must be a plain integer.
        return mMinutesEdit.length() == 0 ? 0 : Integer.parseInt(mMinutesEdit.getText().toString());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int minutes = getMinutes();
        InfoFoyerReason reason = mReasonList == null ? null : mReasonList.get(mReasonPosition);
        if (!mBinding) {
            // With a reason list, the type is the reason's type. Without one, a positive minute
            // count gives ABSENCE_TYPE_LATE and 0 gives ABSENCE_TYPE_ABSENT, so a checked row with
            // 10 in the field reports late.
            mListener.onCheck(mData, isChecked, minutes, reason == null ? null : reason.getKey(),
                    reason != null ? reason.getReasonType() : minutes > 0 ? Constants.ABSENCE_TYPE_LATE : Constants.ABSENCE_TYPE_ABSENT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!mBinding) {
            // Fires on every edit, so typing 1 and then 0 reports 1 and then 10.
            mListener.onChangeMinutes(mData, getMinutes());
        }
    }

    // The spinner also reports, later, the position it was given.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // setAbsenceItem stores mReasonPosition before calling setSelection, so the delayed
        // callback carrying that same position is dropped here. Only a different pick by the user
        // reaches the listener.
        if (position != mReasonPosition) {
            mReasonPosition = position;
            mListener.onChangeReason(mData, mReasonList.get(position).getKey(), mReasonList.get(position).getReasonType());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void showData(Student data) {
        mCheckBox.setText(data.getLastname() + ", " + data.getFirstname());
    }

    public void setListener(AddAbsenceCheckListener listener) {
        mListener = listener;
    }

    public void setFoyerReasonList(List<InfoFoyerReason> reasonList) {
        // Compared by identity, so passing the same list object again keeps the current adapter
        // and selection.
        if (reasonList != mReasonList) {
            mReasonList = reasonList;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item);
            for (InfoFoyerReason reason : reasonList) {
                adapter.add(reason.getDescription());
            }
            mReasonSpinner.setAdapter(adapter);
            // From here on, the row shows reasons instead of late minutes.
            mReasonSpinner.setVisibility(VISIBLE);
            mMinutesEdit.setVisibility(GONE);
        }
    }

    public void setChecked(boolean checked, boolean notify) {
        // With notify false, the checkbox callback sees mBinding set and stays silent. setChecked
        // calls the callback synchronously, so the flag can be cleared right after.
        mBinding = !notify;
        mCheckBox.setChecked(checked);
        mBinding = false;
    }

    public void setAbsenceItem(TeacherAbsenceItem item) {
        mBinding = true;
        // No item, or zero late minutes, leaves the field empty rather than showing 0. mBinding
        // keeps this text change from reaching onChangeMinutes.
        mMinutesEdit.setText(item == null || item.getLateMinutes() == 0 ? "" : String.valueOf(item.getLateMinutes()));
        mBinding = false;
        if (mReasonList != null) {
            // Falls back to the first reason when item is null or no key matches it. When several
            // keys match, the loop keeps the last one.
            mReasonPosition = 0;
            for (int i = 0; item != null && i < mReasonList.size(); i++) {
                if (mReasonList.get(i).getKey() != null && mReasonList.get(i).getKey().equals(item.getReasonKey())) {
                    mReasonPosition = i;
                }
            }
            mReasonSpinner.setSelection(mReasonPosition);
        }
    }
}
