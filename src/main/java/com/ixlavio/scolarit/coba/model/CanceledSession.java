package com.ixlavio.scolarit.coba.model;

import java.util.Date;

import io.realm.RealmObject;

/**
 * A session given no more on that date; startDate is the date it was listed from.
 */
public class CanceledSession extends RealmObject {

    private String code;
    private String title;
    private Date date;
    private String startDate;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }
}
