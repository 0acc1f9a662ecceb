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

    public void setKey(String key) {
        this.key = key;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public RealmList<TeacherAbsenceItem> getStudentList() {
        return studentList;
    }
}
