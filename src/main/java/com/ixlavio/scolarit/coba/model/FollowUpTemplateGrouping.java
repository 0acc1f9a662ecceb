/*
 * Realm-persisted follow-up grouping read through getters only; its key, name and description come
 * from stored or Gson-parsed data such as NetworkFollowUpTemplate.groupingList.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A grouping that a follow-up can belong to.
 */
public class FollowUpTemplateGrouping extends RealmObject {

    private String key;
    private String grouping;
    private String description;

    public String getKey() {
        return key;
    }

    public String getGrouping() {
        return grouping;
    }

    public String getDescription() {
        return description;
    }
}
