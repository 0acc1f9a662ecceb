/*
 * Draws one vertical bar per work, starting from a zero line and scaled between mMinValue and
 * mMaxValue, and resolves taps by column. Both bounds must be set, with max above min, before the
 * first draw.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.graphics.Canvas;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.model.EvaluationWork;

/**
 * A bar per work: note minus average, in percent of the maximum, between the min and max values.
 */
public class MeanDeviationBarChartWidget extends ChartWidget {

    private float mMinValue;
    private float mMaxValue;

    public MeanDeviationBarChartWidget(Context context) {
        super(context, 160);
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
    }

    private float y(double value) {
        // Maps a value to a pixel row, keeping 8 dp free at the top and bottom. With bounds -100
        // to 100, a height of 200 px and density 1, y(0) = 8 + 100/200*184 = 100 and y(-10) =
        // 109.2.
        return (float) (8 * mDensity + (mMaxValue - value) / (mMaxValue - mMinValue) * (getHeight() - 16 * mDensity));
    }

    private float center(int index) {
        return getWidth() * (index + 0.5f) / mData.size();
    }

    private float halfWidth() {
        // A bar is two fifths of its column: at 500 px with 5 works, columns are 100 px wide and
        // bars 40 px wide.
        return getWidth() / 5f / mData.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float zero = y(0);
        for (int i = 0; i < mData.size(); i++) {
            EvaluationWork work = work(i);
            boolean graded = !work.getState().isEmpty();
            // An ungraded work (empty state) gets no height and shows as a gray stub on the zero
            // line. The extra mDensity above and below keeps even a zero-height bar visible.
            float top = graded ? y((work.getNote() - work.getAverage()) * 100 / work.getNoteMax()) : zero;
            mPaint.setColor(getResources().getColor(!graded ? R.color.chart_gray : work.getNote() >= work.getAverage() ? R.color.chart_green : R.color.chart_orange));
            canvas.drawRect(center(i) - halfWidth(), Math.min(zero, top) - mDensity, center(i) + halfWidth(), Math.max(zero, top) + mDensity, mPaint);
        }
        mPaint.setColor(getResources().getColor(R.color.chart_gray));
        canvas.drawLine(0, zero, getWidth(), zero, mPaint);
    }

    @Override
    protected int indexAt(float x, float y) {
        for (int i = 0; i < mData.size(); i++) {
            // Only x is checked, so a tap above or below a bar still counts for its column.
            if (Math.abs(x - center(i)) <= halfWidth()) {
                return i;
            }
        }
        return -1;
    }
}
