package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A foyer (home group) and the absence reasons it uses.
 */
public class InfoFoyer extends RealmObject {

    private String key;
    private String description;
    private RealmList<InfoFoyerReason> reasonList;

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public RealmList<InfoFoyerReason> getReasonList() {
        return reasonList;
    }
}
