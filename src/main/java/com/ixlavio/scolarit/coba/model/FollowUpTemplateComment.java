/*
 * A Realm object for one comment choice of a follow-up template: its key, comment text and
 * description, each read through a getter.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A comment that a follow-up can carry.
 */
public class FollowUpTemplateComment extends RealmObject {

    private String key;
    private String comment;
    private String description;

    public String getKey() {
        return key;
    }

    public String getComment() {
        return comment;
    }

    public String getDescription() {
        return description;
    }
}
