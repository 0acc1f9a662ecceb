package com.ixlavio.scolarit.coba.model.network;

import com.ixlavio.scolarit.coba.model.TeacherAbsenceItem;

import java.util.List;

/**
 * The absences declared for a class or foyer, a period and a day.
 */
public class NetworkTeacherAbsence extends BaseNetworkModel {

    public List<TeacherAbsenceItem> studentList;
}
