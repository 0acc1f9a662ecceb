/*
 * Realm-persisted inbox folder; its number is the value NetworkManager.getInboxMessages matches
 * against InboxMessage.folder.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * A folder of the inbox.
 */
public class InboxFolder extends RealmObject {

    private int number;
    private String name;

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
