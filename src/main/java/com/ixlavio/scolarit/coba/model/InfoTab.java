package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A tab of the school's information pages.
 */
public class InfoTab extends RealmObject {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
