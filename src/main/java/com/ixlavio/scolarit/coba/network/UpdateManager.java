package com.ixlavio.scolarit.coba.network;

import android.text.TextUtils;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Decides when cached data is old enough to be asked again from the server.
 */
public class UpdateManager {

    private static final long MINUTE = 60 * 1000;

    /**
     * What can be refreshed, each with the delay before it may be asked again.
     */
    public enum FEATURE {
        USER(60 * MINUTE),
        FOLLOW_UP_TEMPLATE(24 * 60 * MINUTE),
        FOLLOW_UP(5 * MINUTE),
        ADD_ABSENCE(5 * MINUTE),
        STUDENT_LIST(24 * 60 * MINUTE),
        SESSION(60 * MINUTE),
        EVALUATION(60 * MINUTE),
        AGENDA(30 * MINUTE),
        INBOX_RECEIVER_STUDENT(24 * 60 * MINUTE),
        INBOX(5 * MINUTE),
        CANCELED_SESSIONS(30 * MINUTE),
        INFO_TABS(24 * 60 * MINUTE),
        NOTIFICATIONS(60 * MINUTE);

        private final long mDelay;

        FEATURE(long delay) {
            mDelay = delay;
        }
    }

    /**
     * True when forced, or when this feature with these keys was last allowed longer ago than its
     * delay; the time is then recorded.
     */
    public static boolean allowToStartUpdate(FEATURE feature, boolean force, String... keys) {
        String prefKey = "PREF_UPDATE_" + feature.name() + "_" + TextUtils.join("_", keys);
        long now = System.currentTimeMillis();
        if (force || now - Prefs.getLong(prefKey, 0) > feature.mDelay) {
            Prefs.putLong(prefKey, now);
            return true;
        }
        return false;
    }
}
