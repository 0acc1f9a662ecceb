package com.ixlavio.scolarit.coba.utils;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Facts about the signed-in user.
 */
public class Utils {

    public enum USER_TYPE {
        TEACHER, PARENT, STUDENT
    }

    /**
     * The type stored with the profile; PARENT when none is stored.
     */
    public static USER_TYPE getUserType() {
        return USER_TYPE.valueOf(Prefs.getString("PREF_USER_TYPE", USER_TYPE.PARENT.name()));
    }
}
