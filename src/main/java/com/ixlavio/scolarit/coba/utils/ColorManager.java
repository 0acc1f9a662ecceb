package com.ixlavio.scolarit.coba.utils;

import android.graphics.Color;

/**
 * Gives each key (a session, say) a colour of its own that stays the same.
 */
public class ColorManager {

    private static final int[] COLORS = {
            Color.rgb(0xE5, 0x39, 0x35), Color.rgb(0x1E, 0x88, 0xE5), Color.rgb(0x43, 0xA0, 0x47),
            Color.rgb(0xFB, 0x8C, 0x00), Color.rgb(0x8E, 0x24, 0xAA), Color.rgb(0x00, 0x89, 0x7B)
    };

    private static final ColorManager sInstance = new ColorManager();

    public static ColorManager getInstance() {
        return sInstance;
    }

    public int findColor(String key) {
        return COLORS[(key.hashCode() & 0x7fffffff) % COLORS.length];
    }
}
