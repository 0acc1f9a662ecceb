package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A consequence that a follow-up can have; a new one is blank, not null.
 */
public class FollowUpTemplateConsequence extends RealmObject {

    private String key = "";
    private String consequence = "";
    private String description = "";

    public String getKey() {
        return key;
    }

    public String getConsequence() {
        return consequence;
    }

    public String getDescription() {
        return description;
    }
}
