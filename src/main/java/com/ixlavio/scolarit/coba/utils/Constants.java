package com.ixlavio.scolarit.coba.utils;

/**
 * Values shared by the screens.
 */
public class Constants {

    /**
     * reasonType of an InfoFoyerReason, and absenceType of a TeacherAbsenceItem.
     */
    public static final int ABSENCE_TYPE_ABSENT = 1;
    public static final int ABSENCE_TYPE_LATE = 2;

    /**
     * Features, each with the service code that the server lists for a user who has it.
     */
    public enum FEATURE {
        EMAILS("MESSAGERIE"),
        SEND_MESSAGE("ENVOI_MESSAGE"),
        AGENDA("AGENDA"),
        SESSION("COURS"),
        STUDENT_ID("CARTE_ETUDIANT"),
        CANCELED_SESSIONS("COURS_ANNULES"),
        ABSENCES("ABSENCES"),
        SUIVI("SUIVI"),
        RECHERCHE("RECHERCHE");

        private final String mServiceCode;

        FEATURE(String serviceCode) {
            mServiceCode = serviceCode;
        }

        public String getServiceCode() {
            return mServiceCode;
        }
    }

    /**
     * Screens of the main activity, each with the index of its item in the drawer menu (-1: none).
     */
    public enum MENU_FRAGMENT {
        HOME(0),
        SESSION(1),
        AGENDA(2),
        EMAILS(3),
        SEND_MESSAGE(4),
        ABSENCES(5),
        FOLLOW_UP(6),
        SEARCH(7),
        CANCELED_SESSIONS(8),
        ABOUT(15);

        private final int mMenuPosition;

        MENU_FRAGMENT(int menuPosition) {
            mMenuPosition = menuPosition;
        }

        public int getMenuPosition() {
            return mMenuPosition;
        }
    }
}
