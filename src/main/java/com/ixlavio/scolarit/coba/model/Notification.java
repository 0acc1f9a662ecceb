/*
 * Realm-persisted push notification. The five-argument constructor stamps the current time and
 * leaves read false, and setRead changes it once the user opens the notification; the CATEGORY
 * enum maps each kind to the int kept in category.
 */
package com.ixlavio.scolarit.coba.model;

import java.util.Date;

import io.realm.RealmObject;

/**
 * A received push notification, unread until the user opens it.
 */
public class Notification extends RealmObject {

    /**
     * Categories of push notifications, each with the id that the push names it by.
     */
    public enum CATEGORY {
        /**
         * Ids run from 1 to 7 and are the values stored in category; for example a FOLLOW_UP
         * notification is stored with category 7.
         */
        MESSAGE(1), DOCUMENT(2), RESOURCE(3), EVALUATION_RESULTS(4), CANCELED_SESSION(5), ABSENCE(6), FOLLOW_UP(7);

        private final int id;

        CATEGORY(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private String title;
    private String message;
    private int category;
    private String extra1;
    private String extra2;
    private Date date;
    private boolean read;

    /**
     * No-argument constructor that Realm needs; it leaves date null, unlike the other constructor.
     */
    public Notification() {
    }

    public Notification(String title, String message, int category, String extra1, String extra2) {
        this.title = title;
        this.message = message;
        this.category = category;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.date = new Date();
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getCategory() {
        return category;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
