/*
 * Connects EvaluationPieChartFragment's five view fields to views in a layout and later releases
 * them. bind looks up each id in source through the ButterKnife Finder, which requires the view to
 * be present, then casts it into the matching field. The quoted field names are used in the
 * Finder's messages when a view is missing or has the wrong type.
 */
package com.ixlavio.scolarit.coba.fragment.chart;

import android.view.View;

import butterknife.ButterKnife;

import com.ixlavio.scolarit.coba.R;

public class EvaluationPieChartFragment$$ViewBinder<T extends EvaluationPieChartFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
        target.mRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.result_layout, "field 'mResultLayout'");
        target.mResultLayout = finder.castView(view, R.id.result_layout, "field 'mResultLayout'");
        view = finder.findRequiredView(source, R.id.work_description_text, "field 'mDescriptionText'");
        target.mDescriptionText = finder.castView(view, R.id.work_description_text, "field 'mDescriptionText'");
        view = finder.findRequiredView(source, R.id.work_points_text, "field 'mPointsText'");
        target.mPointsText = finder.castView(view, R.id.work_points_text, "field 'mPointsText'");
        // work_final_note_text fills mPointsOfFinalText, which shows the work's points on the
        // final note.
        view = finder.findRequiredView(source, R.id.work_final_note_text, "field 'mPointsOfFinalText'");
        target.mPointsOfFinalText = finder.castView(view, R.id.work_final_note_text, "field 'mPointsOfFinalText'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the fields that bind set, so the fragment keeps no views after it.
        target.mRecycler = null;
        target.mResultLayout = null;
        target.mDescriptionText = null;
        target.mPointsText = null;
        target.mPointsOfFinalText = null;
    }
}
