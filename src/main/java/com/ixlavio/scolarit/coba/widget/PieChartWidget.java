/*
 * Draws works as pie slices and maps a tap back to a slice by distance and angle. sweep splits 360
 * degrees by each work's points on the final note, and falls back to equal slices when every work
 * has 0 points. onDraw and indexAt both use sweep, so drawn and tapped slices agree.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixlavio.scolarit.coba.fragment.chart.EvaluationPieChartFragment;

/**
 * A slice per work, clockwise from the top, sized by its points on the final note.
 */
public class PieChartWidget extends ChartWidget {

    private final RectF mOval = new RectF();

    public PieChartWidget(Context context) {
        super(context, 200);
    }

    private float sweep(int index) {
        double total = 0;
        for (int i = 0; i < mData.size(); i++) {
            total += work(i).getPointOnFinalNote();
        }
        return (float) (total == 0 ? 360.0 / mData.size() : 360 * work(index).getPointOnFinalNote() / total);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Builds the largest circle that fits the view, less an 8 dp margin: 300 by 200 px at
        // density 1 gives a radius of 92 centred on (150, 100).
        float radius = Math.min(w, h) / 2f - 8 * mDensity;
        mOval.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = -90;
        for (int i = 0; i < mData.size(); i++) {
            mPaint.setColor(EvaluationPieChartFragment.getColorFromState(getContext(), work(i)));
            // Each slice is drawn 2 degrees short, leaving a gap, while start still advances by
            // the full sweep.
            canvas.drawArc(mOval, start, sweep(i) - 2, true, mPaint);
            start += sweep(i);
        }
    }

    @Override
    protected int indexAt(float x, float y) {
        float dx = x - mOval.centerX();
        float dy = y - mOval.centerY();
        if (dx * dx + dy * dy > mOval.width() * mOval.width() / 4) {
            return -1;
        }
        // atan2 in screen coordinates runs clockwise from three o'clock; adding 450 and taking the
        // remainder measures from the top instead. For example, dx 20 and dy -40 give -63.4 + 450
        // = 386.6, which becomes 26.6 degrees.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        int index = 0;
        // Subtracts each sweep until the angle goes negative. The last slice takes whatever
        // remains, including the gaps.
        while (index < mData.size() - 1 && (angle -= sweep(index)) >= 0) {
            index++;
        }
        return index;
    }
}
