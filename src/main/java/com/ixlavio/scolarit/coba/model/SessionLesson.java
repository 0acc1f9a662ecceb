package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A lesson of a session.
 */
public class SessionLesson extends RealmObject {

    private String title;
}
