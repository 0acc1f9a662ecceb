package com.ixlavio.scolarit.coba.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * The students of an absence declaration, sent as one form field: the JSON list of the items.
 */
public class TeacherAbsenceList {

    private final List<TeacherAbsenceItem> items;

    public TeacherAbsenceList(List<TeacherAbsenceItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return new Gson().toJson(items);
    }
}
