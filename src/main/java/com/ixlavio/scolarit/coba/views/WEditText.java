/*
 * Text field with the two constructors needed to create it from code and to inflate it from XML.
 */
package com.ixlavio.scolarit.coba.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's text field.
 */
public class WEditText extends AppCompatEditText {

    public WEditText(Context context) {
        super(context);
    }

    public WEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
