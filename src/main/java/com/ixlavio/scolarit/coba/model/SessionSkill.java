/*
 * Realm-persisted skill, key and title, held in Session.skillList and parsed in
 * NetworkSession.skillList.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A skill that a session evaluates.
 */
public class SessionSkill extends RealmObject {

    private String key;
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
