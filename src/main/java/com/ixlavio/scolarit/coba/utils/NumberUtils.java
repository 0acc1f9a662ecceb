package com.ixlavio.scolarit.coba.utils;

/**
 * Number display.
 */
public class NumberUtils {

    /**
     * Whole numbers lose their decimals: 7.0 gives "7", 7.5 gives "7.5".
     */
    public static String formatDouble(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
