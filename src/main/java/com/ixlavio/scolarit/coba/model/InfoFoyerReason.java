/*
 * Realm-persisted absence reason, listed in InfoFoyer.reasonList, with a setter for every field so
 * code can build or edit a reason in place.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * An absence reason; reasonType is Constants.ABSENCE_TYPE_ABSENT or ABSENCE_TYPE_LATE.
 */
public class InfoFoyerReason extends RealmObject {

    private String key;
    private String description;
    /**
     * Plain int: setReasonType stores any value, with no check against the two absence types.
     */
    private int reasonType;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }
}
