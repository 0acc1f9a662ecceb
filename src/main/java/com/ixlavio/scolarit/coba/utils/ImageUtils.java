/*
 * Tints a drawable resource for a single use.
 */
package com.ixlavio.scolarit.coba.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * Drawable helpers.
 */
public class ImageUtils {

    /**
     * A copy of the drawable painted in that colour.
     */
    public static Drawable changeDrawableColor(Context context, @DrawableRes int drawableRes, int color) {
        // mutate gives this drawable its own state, so the filter does not tint other uses of the
        // same resource. SRC_IN keeps the shape and replaces its colours.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
