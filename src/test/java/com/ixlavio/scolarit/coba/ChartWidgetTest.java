/*
 * Lays out each chart at a fixed 300 by 200 px with density 1 (mdpi), taps it with ACTION_UP
 * events and reads back which work the listener received. The shared mTapped field holds the last
 * reported description, or null after a nothing-click.
 */
package com.ixlavio.scolarit.coba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import com.ixlavio.scolarit.coba.callbacks.ChartWidgetListener;
import com.ixlavio.scolarit.coba.model.EvaluationWork;
import com.ixlavio.scolarit.coba.model.EvaluationWrapper;
import com.ixlavio.scolarit.coba.network.NetworkManager;
import com.ixlavio.scolarit.coba.widget.ChartWidget;
import com.ixlavio.scolarit.coba.widget.MeanDeviationBarChartWidget;
import com.ixlavio.scolarit.coba.widget.PieChartWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class ChartWidgetTest {

    private String mTapped;

    private ChartWidget chart(ChartWidget chart, String... works) {
        List<EvaluationWrapper> data = new ArrayList<>();
        for (String work : works) {
            // Works are parsed from JSON with the app's Gson, whose fromJson accepts single quotes
            // and unquoted names.
            data.add(new EvaluationWrapper(EvaluationWrapper.TYPE.WORK, null, NetworkManager.GSON.fromJson(work, EvaluationWork.class)));
        }
        chart.setData(data);
        chart.setListener(new ChartWidgetListener() {
            @Override
            public void onChartItemClick(EvaluationWork work) {
                mTapped = work.getDescription();
            }

            @Override
            public void onChartNothingClick() {
                mTapped = null;
            }
        });
        // layout gives the chart its size and fires onSizeChanged, which PieChartWidget needs to
        // place its circle.
        chart.layout(0, 0, 300, 200);
        return chart;
    }

    private String tap(ChartWidget chart, float x, float y) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return mTapped;
    }

    @Test
    public void aTapOnASliceGivesItsWorkSlicesSizedByPointsClockwiseFromTheTop() {
        ChartWidget pie = chart(new PieChartWidget(RuntimeEnvironment.getApplication()),
                "{description:'a', pointOnFinalNote:1, state:'R'}", "{description:'b', pointOnFinalNote:3, state:'E'}");
        // centre (150, 100): a is the top right quarter, b the rest
        assertEquals("a", tap(pie, 170, 60));
        // Points 1 and 3 give sweeps of 90 and 270 degrees. (170, 140) lies at 153.4 degrees from
        // the top, past a's quarter.
        assertEquals("b", tap(pie, 170, 140));
        assertEquals("b", tap(pie, 130, 60));
        // (5, 5) lies about 173 px from the centre, outside the 92 px radius.
        assertNull(tap(pie, 5, 5));
    }

    @Test
    public void aTapOnABarColumnGivesItsWorkAGapNothing() {
        MeanDeviationBarChartWidget bars = new MeanDeviationBarChartWidget(RuntimeEnvironment.getApplication());
        bars.setMinValue(-100);
        bars.setMaxValue(100);
        // a's deviation is (5 - 6) * 100 / 10 = -10, drawn below the zero line; b has an empty
        // state and counts as ungraded.
        chart(bars, "{description:'a', note:5, noteMax:10, average:6, state:'R'}", "{description:'b', state:''}");
        // two columns of 150 px, bars 40 px wide in their middle
        assertEquals("a", tap(bars, 60, 20));
        assertEquals("b", tap(bars, 240, 190));
        // The columns centre at 75 and 225 px and only x is checked, so the middle x of 150 hits
        // neither column.
        assertNull(tap(bars, 150, 100));
    }
}
