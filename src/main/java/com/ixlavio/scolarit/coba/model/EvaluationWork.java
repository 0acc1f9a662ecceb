/*
 * A Realm object for one evaluated work: its description, note out of noteMax, average, state,
 * comment and points on the final note, all read-only through getters.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * An evaluated work; state is "" (not graded), "A", "E" or "R".
 */
public class EvaluationWork extends RealmObject {

    private String description;
    /**
     * note and noteMax are separate doubles; nothing here divides them or checks that note stays
     * within noteMax.
     */
    private double note;
    private double noteMax;
    private double average;
    private String state;
    private String comment;
    private int pointOnFinalNote;

    public String getDescription() {
        return description;
    }

    public double getNote() {
        return note;
    }

    public double getNoteMax() {
        return noteMax;
    }

    public double getAverage() {
        return average;
    }

    public String getState() {
        return state;
    }

    public String getComment() {
        return comment;
    }

    public int getPointOnFinalNote() {
        return pointOnFinalNote;
    }
}
