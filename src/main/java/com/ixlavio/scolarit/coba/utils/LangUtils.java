/*
 * Singleton that reads string resources through the application context, so no activity is needed.
 */
package com.ixlavio.scolarit.coba.utils;

import com.ixlavio.scolarit.coba.base.BaseApplication;

/**
 * Texts of the application, formatted with their arguments.
 */
public class LangUtils {

    private static final LangUtils sInstance = new LangUtils();

    public static LangUtils getInstance() {
        return sInstance;
    }

    /**
     * The arguments fill the resource's format placeholders.
     */
    public String getString(int resId, Object... args) {
        return BaseApplication.getAppContext().getString(resId, args);
    }
}
