package com.ixlavio.scolarit.coba.model;

/**
 * A row of an evaluation chart: a category header or a work of that category.
 */
public class EvaluationWrapper {

    public enum TYPE {
        CATEGORY, WORK
    }

    private final TYPE type;
    private final EvaluationCategory category;
    private final EvaluationWork work;

    public EvaluationWrapper(TYPE type, EvaluationCategory category, EvaluationWork work) {
        this.type = type;
        this.category = category;
        this.work = work;
    }

    public TYPE getType() {
        return type;
    }

    public EvaluationCategory getCategory() {
        return category;
    }

    public EvaluationWork getWork() {
        return work;
    }
}
