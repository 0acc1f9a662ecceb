package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * What a search for the query found.
 */
public class SearchResult extends RealmObject {

    private String title;
    private String description;
    private String query;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
