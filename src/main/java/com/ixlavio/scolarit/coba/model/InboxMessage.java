/*
 * Realm-persisted inbox message read through getters for key, sender, subject, text and date.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A message of an inbox folder.
 */
public class InboxMessage extends RealmObject {

    /**
     * Folder number the message was loaded under; NetworkInboxMessage has no such field, and
     * getInboxMessages passes it to DatabaseManager.replace as the selecting value.
     */
    private int folder;
    private int number;
    private String key;
    private String from;
    private String subject;
    private String text;
    private Date date;
    private boolean read;

    public String getKey() {
        return key;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }
}
