/*
 * Connects the chart fragment's view fields to views of its layout and later releases them. bind
 * looks up each id in source. The six typed fields pass through castView to the field's type,
 * while the two dot fields take the plain View. unbind sets all eight fields back to null, so the
 * fragment keeps no views once released.
 */
package com.ixlavio.scolarit.coba.fragment.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;

public class EvaluationMeanDeviationChartFragment$$ViewBinder<T extends EvaluationMeanDeviationChartFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails when the layout lacks the id, and the quoted text names the
        // field in that failure.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
        target.mResultLayout = finder.castView(view, R.id.result_layout, "field 'mResultLayout'");
        view = finder.findRequiredView(source, R.id.work_description_text, "field 'mDescriptionText'");
        target.mDescriptionText = finder.castView(view, R.id.work_description_text, "field 'mDescriptionText'");
        view = finder.findRequiredView(source, R.id.work_points_text, "field 'mPointsText'");
        target.mPointsText = finder.castView(view, R.id.work_points_text, "field 'mPointsText'");
        view = finder.findRequiredView(source, R.id.work_average_text, "field 'mAverageText'");
        target.mAverageText = finder.castView(view, R.id.work_average_text, "field 'mAverageText'");
        view = finder.findRequiredView(source, R.id.work_average_header_text, "field 'mAverageHeaderText'");
        target.mAverageHeaderText = finder.castView(view, R.id.work_average_header_text, "field 'mAverageHeaderText'");
        // These two fields are plain Views, so no cast is needed.
        target.mDotNoteOrange = finder.findRequiredView(source, R.id.dot_note_orange, "field 'mDotNoteOrange'");
        target.mDotNoteGreen = finder.findRequiredView(source, R.id.dot_note_green, "field 'mDotNoteGreen'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set; any field added to bind needs a matching line here.
        target.mRecycler = null;
        target.mResultLayout = null;
        target.mDescriptionText = null;
        target.mPointsText = null;
        target.mAverageText = null;
        target.mAverageHeaderText = null;
        target.mDotNoteOrange = null;
        target.mDotNoteGreen = null;
    }
}
