/*
 * Supplies the edition-specific choices. The absence screen is always a new AddAbsenceFragment,
 * and the menu title depends on whether the user is a teacher. Follow-ups are shown according to
 * NavigationManager.enabledForAtLeastOneUser for the SUIVI feature.
 */
package com.ixlavio.scolarit.coba.factory;

import android.support.v4.app.Fragment;

import com.ixlavio.scolarit.coba.R;
import com.ixlavio.scolarit.coba.fragment.AddAbsenceFragment;
import com.ixlavio.scolarit.coba.utils.Constants.FEATURE;
import com.ixlavio.scolarit.coba.utils.NavigationManager;

/**
 * The absence and follow-up choices of this edition of the app.
 */
public class ScolarITFactory {

    public static Fragment generateAbsenceFragment() {
        return new AddAbsenceFragment();
    }

    public static int generateAbsenceMenuTitle(boolean teacher) {
        return teacher ? R.string.sidebar_absence_teacher : R.string.sidebar_add_absence;
    }

    public static boolean canShowFollowUp() {
        return NavigationManager.enabledForAtLeastOneUser(FEATURE.SUIVI);
    }
}
