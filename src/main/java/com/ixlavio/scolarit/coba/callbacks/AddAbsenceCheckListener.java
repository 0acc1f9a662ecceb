package com.ixlavio.scolarit.coba.callbacks;

import com.ixlavio.scolarit.coba.model.Student;

/**
 * What a teacher does on a student's attendance row.
 */
public interface AddAbsenceCheckListener {

    void onCheck(Student data, boolean checked, int lateMinutes, String reasonKey, int absenceType);

    void onChangeMinutes(Student data, int minutes);

    void onChangeReason(Student data, String reasonKey, int absenceType);
}
