package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The absences that a teacher declared for a class or foyer, a period and a day.
 */
public class TeacherAbsence extends RealmObject {

    private String key;
    private String period;
    private String date;
    private RealmList<TeacherAbsenceItem> studentList;

    public RealmList<TeacherAbsenceItem> getStudentList() {
        return studentList;
    }
}
