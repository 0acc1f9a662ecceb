/*
 * Realm-persisted entry of one student in an absence declaration, parsed in
 * NetworkTeacherAbsence.studentList and serialized by TeacherAbsenceList with Gson, which uses the
 * field names as JSON keys, so renaming a field changes what is sent.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A student declared absent or late.
 */
public class TeacherAbsenceItem extends RealmObject {

    private String studentKey;
    /**
     * Plain int; setLateMinutes stores any value with no range check.
     */
    private int lateMinutes;
    private String reasonKey;
    private int absenceType;

    public String getStudentKey() {
        return studentKey;
    }

    public void setStudentKey(String studentKey) {
        this.studentKey = studentKey;
    }

    public int getLateMinutes() {
        return lateMinutes;
    }

    public void setLateMinutes(int lateMinutes) {
        this.lateMinutes = lateMinutes;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public int getAbsenceType() {
        return absenceType;
    }

    public void setAbsenceType(int absenceType) {
        this.absenceType = absenceType;
    }
}
