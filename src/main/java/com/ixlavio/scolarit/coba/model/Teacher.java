package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A teacher of a session.
 */
public class Teacher extends RealmObject {

    private String id;
    private String name;
}
