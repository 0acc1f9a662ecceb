/*
 * Realm-persisted session document, parsed in NetworkSession.documentList; every field is
 * read-only except localPath.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

import java.util.Date;

/**
 * A document of a session; localPath is set once it is downloaded.
 */
public class SessionResource extends RealmObject {

    private String key;
    private String title;
    private Date date;
    private String teacherId;
    private String teacherName;
    private String localPath;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * On a managed object this must run inside a Realm write transaction; passing null sets the
     * path back to null.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
