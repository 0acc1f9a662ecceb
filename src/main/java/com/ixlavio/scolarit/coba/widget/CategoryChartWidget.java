/*
 * Shows, as one padded text line, the title of the category of the first evaluation in its list,
 * so the list must hold at least one item.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.widget.TextView;

import com.ixlavio.scolarit.coba.model.EvaluationWrapper;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

import java.util.List;

public class CategoryChartWidget extends GenericWidgetView<List<EvaluationWrapper>> {

    private final TextView mTitleText;

    public CategoryChartWidget(Context context) {
        super(context);
        mTitleText = new TextView(context);
        // Converts 12 dp to pixels, e.g. 24 px at density 2; the bottom gets no padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTitleText.setPadding(padding, padding, padding, 0);
        addView(mTitleText);
    }

    @Override
    protected void showData(List<EvaluationWrapper> data) {
        mTitleText.setText(data.get(0).getCategory().getTitle());
    }
}
