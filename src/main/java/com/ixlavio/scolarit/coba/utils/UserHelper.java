package com.ixlavio.scolarit.coba.utils;

import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.InfoStudent;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.List;

/**
 * The user of the account whose data the screens show.
 */
public class UserHelper {

    public static void setSelectedUser(String userKey) {
        Prefs.putString("PREF_SELECTED_USER_KEY", userKey);
    }

    /**
     * The user picked last, else the account's first user, else null.
     */
    public static String getSelectedUserKey() {
        String userKey = Prefs.getString("PREF_SELECTED_USER_KEY", null);
        if (userKey == null) {
            List<InfoStudent> users = DatabaseManager.getInstance().getInfoStudentList();
            userKey = users.isEmpty() ? null : users.get(0).getKey();
        }
        return userKey;
    }
}
