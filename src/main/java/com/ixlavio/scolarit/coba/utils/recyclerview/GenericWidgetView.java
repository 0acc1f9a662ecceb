/*
 * Base row view: setData keeps the item in mData and hands it to the subclass's showData.
 */
package com.ixlavio.scolarit.coba.utils.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixlavio.scolarit.coba.R;

/**
 * A list row that shows one T.
 */
public abstract class GenericWidgetView<T> extends FrameLayout {

    protected T mData;

    public GenericWidgetView(Context context) {
        super(context);
        // Rows made in code get RecyclerView layout parameters: full list width, height wrapping
        // their content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(T data) {
        // mData is set before showData, so handlers in the subclass can read the current item.
        mData = data;
        showData(data);
    }

    protected abstract void showData(T data);

    /**
     * Alternating rows: dark or light background.
     */
    public void setDarkBackground(boolean dark) {
        // Uses the row_dark or row_light colour resource.
        setBackgroundColor(getResources().getColor(dark ? R.color.row_dark : R.color.row_light));
    }
}
