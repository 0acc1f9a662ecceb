package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A room where a session is given.
 */
public class Place extends RealmObject {

    private String name;
}
