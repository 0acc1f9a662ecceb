/*
 * Receives chart taps, either on an evaluation work item or on empty space.
 */
package com.ixlavio.scolarit.coba.callbacks;

import com.ixlavio.scolarit.coba.model.EvaluationWork;

public interface ChartWidgetListener {

    void onChartItemClick(EvaluationWork work);

    void onChartNothingClick();
}
