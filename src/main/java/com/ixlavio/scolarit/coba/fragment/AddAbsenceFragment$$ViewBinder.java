/*
 * Finds AddAbsenceFragment's views in the source by id and assigns them to its fields. It also
 * wires five layouts to the fragment's click methods through DebouncingOnClickListener.
 * findRequiredView fails when an id is missing, and its message names the field or method that
 * needed it, so every id here must exist in the layout the fragment inflates. unbind leaves the
 * fields as they are.
 */
package com.ixlavio.scolarit.coba.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlavio.scolarit.coba.R;

/**
 * Binds AddAbsenceFragment's fields and click methods.
 */
public class AddAbsenceFragment$$ViewBinder<T extends AddAbsenceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Holds each view that needs a click listener, since those views are used after the lookup.
    View view;
    // findRequiredView is generic, so each field takes its declared view type without an explicit
    // cast.
    target.mRecycler = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
    target.mSwipeRefreshLayout = finder.findRequiredView(source, R.id.swiperefresh, "field 'mSwipeRefreshLayout'");
    target.mEmptyListText = finder.findRequiredView(source, R.id.empty_list, "field 'mEmptyListText'");
    target.mCircleColor = finder.findRequiredView(source, R.id.circle_color, "field 'mCircleColor'");
    target.mSessionLayout = finder.findRequiredView(source, R.id.session_layout, "field 'mSessionLayout'");
    target.mSessionPrimaireLayout = finder.findRequiredView(source, R.id.session_primaire_layout, "field 'mSessionPrimaireLayout'");
    target.mSessionText = finder.findRequiredView(source, R.id.session_text, "field 'mSessionText'");
    target.mPeriodText = finder.findRequiredView(source, R.id.period_text, "field 'mPeriodText'");
    target.mDateText = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDatePrimaireText = finder.findRequiredView(source, R.id.date_primaire_text, "field 'mDatePrimaireText'");
    target.mFoyerSpinner = finder.findRequiredView(source, R.id.foyer_spinner, "field 'mFoyerSpinner'");
    target.mAmRadioButton = finder.findRequiredView(source, R.id.am_radio_button, "field 'mAmRadioButton'");
    target.mPmRadioButton = finder.findRequiredView(source, R.id.pm_radio_button, "field 'mPmRadioButton'");
    target.mLateText = finder.findRequiredView(source, R.id.late_text, "field 'mLateText'");
    target.mAbsenceText = finder.findRequiredView(source, R.id.absences_text, "field 'mAbsenceText'");
    target.mValidateLayout = finder.findRequiredView(source, R.id.validate_layout, "field 'mValidateLayout'");
    target.mHeaderRightText = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightText'");
    // This view is both a field and a click target. It is fetched once as a plain View, cast
    // separately for the field, and then given the listener.
    view = finder.findRequiredView(source, R.id.has_absences_layout, "field 'mHasAbsencesLayout' and method 'hasAbsenceClick'");
    target.mHasAbsencesLayout = finder.castView(view, R.id.has_absences_layout, "field 'mHasAbsencesLayout'");
    // The debouncing listener ignores further clicks until the next main-thread pass, so a quick
    // double tap calls hasAbsenceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hasAbsenceClick();
      }
    });
    // The send, change-date and validate layouts are only click targets, so no field keeps them.
    view = finder.findRequiredView(source, R.id.send_layout, "method 'sendClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.change_date_layout, "method 'onChangeDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeDate();
      }
    });
    view = finder.findRequiredView(source, R.id.change_date_primaire_layout, "method 'onChangeDatePrimaire'");
    // Sends clicks on the primaire change-date layout to onChangeDatePrimaire; repeated rapid clicks
    // are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeDatePrimaire();
      }
    });
    view = finder.findRequiredView(source, R.id.validate_primaire_layout, "method 'onValidatePrimaire'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onValidatePrimaire();
      }
    });
  }

  /**
   * Nothing is cleared here, so the fields assigned in bind keep their views after unbinding.
   */
  @Override
  public void unbind(T target) {
  }
}
