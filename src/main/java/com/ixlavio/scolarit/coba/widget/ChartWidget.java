/*
 * Base class for the tappable evaluation charts. Subclasses draw mData in onDraw and map a point
 * back to an index through indexAt. This class turns each finger lift into a listener call
 * carrying either that work or a nothing-click. showData only invalidates, so each redraw reads
 * the current mData.
 */
package com.ixlavio.scolarit.coba.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixlavio.scolarit.coba.callbacks.ChartWidgetListener;
import com.ixlavio.scolarit.coba.model.EvaluationWork;
import com.ixlavio.scolarit.coba.model.EvaluationWrapper;
import com.ixlavio.scolarit.coba.utils.recyclerview.GenericWidgetView;

import java.util.List;

/**
 * A chart of works; a tap reports the work under it, or nothing.
 */
public abstract class ChartWidget extends GenericWidgetView<List<EvaluationWrapper>> {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity = getResources().getDisplayMetrics().density;
    private ChartWidgetListener mListener;

    public ChartWidget(Context context, int heightDp) {
        super(context);
        // The widget is a view group, and view groups skip onDraw unless this is cleared.
        setWillNotDraw(false);
        // The height is given in dp: 160 dp at density 1 gives 160 px.
        setMinimumHeight((int) (heightDp * mDensity));
    }

    public void setListener(ChartWidgetListener listener) {
        mListener = listener;
    }

    protected EvaluationWork work(int index) {
        return mData.get(index).getWork();
    }

    @Override
    protected void showData(List<EvaluationWrapper> data) {
        invalidate();
    }

    // the index of the work drawn at that point, or -1
    protected abstract int indexAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = indexAt(event.getX(), event.getY());
            if (index < 0) {
                mListener.onChartNothingClick();
            } else {
                mListener.onChartItemClick(work(index));
            }
        }
        // Claiming every event keeps the gesture coming to this view, so ACTION_UP arrives here.
        return true;
    }
}
