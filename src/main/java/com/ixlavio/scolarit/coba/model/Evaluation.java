package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The evaluation results of a student in a session, for one step and skill.
 */
public class Evaluation extends RealmObject {

    private String sessionKey;
    private String step;
    private String skillKey;
    private String studentKey;
    private RealmList<EvaluationCategory> categoryList;

    public RealmList<EvaluationCategory> getCategoryList() {
        return categoryList;
    }
}
