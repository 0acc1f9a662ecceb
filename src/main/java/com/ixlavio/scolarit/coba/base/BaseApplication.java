/*
 * Runs once when the process starts. It stores the application context for static access and
 * initializes the preference library and Realm before any activity uses them.
 */
package com.ixlavio.scolarit.coba.base;

import android.app.Application;
import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;

import io.realm.Realm;

/**
 * Keeps the application context and opens the preferences and the database.
 */
public class BaseApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        Prefs.initPrefs(this);
        Realm.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
