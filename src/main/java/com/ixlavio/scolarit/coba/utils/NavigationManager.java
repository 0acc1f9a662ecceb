/*
 * Reads each user's InfoStudent record from DatabaseManager and checks its comma-separated service
 * list for a feature's service code. A check can be for the selected user from UserHelper, for a
 * given user key, or for any user of the account.
 */
package com.ixlavio.scolarit.coba.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.database.DatabaseManager;
import com.ixlavio.scolarit.coba.model.InfoStudent;
import com.ixlavio.scolarit.coba.utils.Constants.FEATURE;

/**
 * Which features the account's users may open, from the services the server lists for each.
 */
public class NavigationManager {

    public static boolean enabled(FEATURE feature) {
        return enabledForUser(feature, UserHelper.getSelectedUserKey());
    }

    public static boolean enabledForUser(FEATURE feature, String userKey) {
        return hasService(DatabaseManager.getInstance().getInfoStudent(userKey), feature);
    }

    /**
     * Stops at the first user who has the service; with no users it returns false.
     */
    public static boolean enabledForAtLeastOneUser(FEATURE feature) {
        for (InfoStudent user : DatabaseManager.getInstance().getInfoStudentList()) {
            if (hasService(user, feature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled for the selected user; otherwise the user is told so and false is returned.
     */
    public static boolean allowed(Context context, FEATURE feature) {
        if (enabled(feature)) {
            return true;
        }
        // The toast uses the caller's context and shows for a long duration.
        Toast.makeText(context, LangUtils.getInstance().getString(R.string.general_feature_not_allowed), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Commas are wrapped around both the list and the code, so only whole entries match. With a
     * list of "COURS_ANNULES", ",COURS_ANNULES," does not contain ",COURS,", so SESSION stays off.
     * A missing user or a null list gives false.
     */
    private static boolean hasService(InfoStudent user, FEATURE feature) {
        return user != null && user.getEnabledServiceList() != null
                && ("," + user.getEnabledServiceList() + ",").contains("," + feature.getServiceCode() + ",");
    }
}
