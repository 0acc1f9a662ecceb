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

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setSkillKey(String skillKey) {
        this.skillKey = skillKey;
    }

    public void setStudentKey(String studentKey) {
        this.studentKey = studentKey;
    }

    public RealmList<EvaluationCategory> getCategoryList() {
        return categoryList;
    }
}
