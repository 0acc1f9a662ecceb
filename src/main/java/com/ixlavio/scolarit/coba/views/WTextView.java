/*
 * Text view that takes string resources with format arguments through LangUtils.
 */
package com.ixlavio.scolarit.coba.views;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ixlavio.scolarit.coba.utils.LangUtils;

/**
 * A text view that shows the app's texts, formatted with their arguments.
 */
public class WTextView extends AppCompatTextView {

    public WTextView(Context context) {
        super(context);
    }

    public WTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the current text with the resource formatted with args, read through the
     * application context.
     */
    public void setTranslateText(@StringRes int resId, Object... args) {
        setText(LangUtils.getInstance().getString(resId, args));
    }
}
