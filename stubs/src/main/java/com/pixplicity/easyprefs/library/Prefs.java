/*
 * Reads and writes the default SharedPreferences through a static handle that initPrefs sets.
 */
package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the EasyPrefs library, which no registry here serves: static access to the
 * application's default SharedPreferences. Only the members the app calls are here.
 */
public final class Prefs {

    private static SharedPreferences sPreferences;

    private Prefs() {
    }

    public static void initPrefs(Context context) {
        sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Before initPrefs this throws NullPointerException, where EasyPrefs throws its own
     * RuntimeException.
     */
    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sPreferences.getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        sPreferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sPreferences.edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sPreferences.edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).apply();
    }

    public static void clear() {
        sPreferences.edit().clear().apply();
    }
}
