/*
 * A Realm object pairing a category title with the list of its evaluated works, both read through
 * plain getters.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A category of evaluated work.
 */
public class EvaluationCategory extends RealmObject {

    private String title;
    private RealmList<EvaluationWork> evaluationWorkList;

    public String getTitle() {
        return title;
    }

    public RealmList<EvaluationWork> getEvaluationWorkList() {
        return evaluationWorkList;
    }
}
