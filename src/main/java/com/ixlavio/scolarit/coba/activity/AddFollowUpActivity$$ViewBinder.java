/*
 * Wires an AddFollowUpActivity's view fields and click handlers to views found by id in the given
 * source, and clears those fields again on unbind. bind looks up each view with findRequiredView
 * and casts it into the matching field. For the points button, date text, hour text and send
 * layout it also attaches a DebouncingOnClickListener that calls the target's handler method.
 * unbind nulls the eleven fields set in bind, so bind must run before the target touches them.
 */
package com.ixlavio.scolarit.coba.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixlavio.scolarit.coba.R;

public class AddFollowUpActivity$$ViewBinder<T extends com.ixlavio.scolarit.coba.activity.AddFollowUpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names what the view is bound to and is used in the message
    // ButterKnife reports when the required view is absent; the lookup and the cast use the same
    // id.
    view = finder.findRequiredView(source, R.id.grouping_spinner, "field 'mGroupingSpinner'");
    target.mGroupingSpinner = finder.castView(view, R.id.grouping_spinner, "field 'mGroupingSpinner'");
    view = finder.findRequiredView(source, R.id.comment_spinner, "field 'mCommentSpinner'");
    target.mCommentSpinner = finder.castView(view, R.id.comment_spinner, "field 'mCommentSpinner'");
    view = finder.findRequiredView(source, R.id.consequence_spinner, "field 'mConsequenceSpinner'");
    target.mConsequenceSpinner = finder.castView(view, R.id.consequence_spinner, "field 'mConsequenceSpinner'");
    view = finder.findRequiredView(source, R.id.detail_edittext, "field 'mDetailEditText'");
    target.mDetailEditText = finder.castView(view, R.id.detail_edittext, "field 'mDetailEditText'");
    view = finder.findRequiredView(source, R.id.note_edittext, "field 'mNoteEditText'");
    target.mNoteEditText = finder.castView(view, R.id.note_edittext, "field 'mNoteEditText'");
    view = finder.findRequiredView(source, R.id.points_text, "field 'mPointsEditText'");
    target.mPointsEditText = finder.castView(view, R.id.points_text, "field 'mPointsEditText'");
    // This view is both stored in a field and used as a click source, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.points_button, "field 'mPointsButton' and method 'changePointsSign'");
    target.mPointsButton = finder.castView(view, R.id.points_button, "field 'mPointsButton'");
    // The anonymous listener captures the final target and forwards each accepted click to its
    // handler; DebouncingOnClickListener drops clicks that arrive while an earlier one is still
    // being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.changePointsSign();
        }
      });
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText' and method 'onDateClick'");
    target.mDateText = finder.castView(view, R.id.date_text, "field 'mDateText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.hour_text, "field 'mHourText' and method 'onHourClick'");
    target.mHourText = finder.castView(view, R.id.hour_text, "field 'mHourText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onHourClick();
        }
      });
    view = finder.findRequiredView(source, R.id.min_points_text, "field 'mMinPoints'");
    target.mMinPoints = finder.castView(view, R.id.min_points_text, "field 'mMinPoints'");
    view = finder.findRequiredView(source, R.id.max_points_text, "field 'mMaxPoints'");
    target.mMaxPoints = finder.castView(view, R.id.max_points_text, "field 'mMaxPoints'");
    // send_layout is looked up only to attach its click listener; the target has no field for it,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.send_layout, "method 'sendClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.sendClicked();
        }
      });
  }

  /**
   * Nulling the fields drops the target's references to the views; the click listeners attached in
   * bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mGroupingSpinner = null;
    target.mCommentSpinner = null;
    target.mConsequenceSpinner = null;
    target.mDetailEditText = null;
    target.mNoteEditText = null;
    target.mPointsEditText = null;
    target.mPointsButton = null;
    target.mDateText = null;
    target.mHourText = null;
    target.mMinPoints = null;
    target.mMaxPoints = null;
  }
}
