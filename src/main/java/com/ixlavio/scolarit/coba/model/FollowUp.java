/*
 * Holds a student's follow-up event as a Realm object. Consequence, grouping and comment are each
 * kept as a label with its key, next to free details, a points count, a date with hour and minute,
 * an editable flag and the follow-up's own key and user key. Every public getter and setter goes
 * through the realmGet$/realmSet$ pair from FollowUpRealmProxyInterface. On a managed object,
 * reads and writes therefore reach Realm, and writes need an open write transaction. editable and
 * key have getters only, and userKey has no public accessor.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.FollowUpRealmProxyInterface;
import io.realm.RealmObject;

import java.util.Date;

/**
 * A follow-up event of a student.
 */
public class FollowUp extends RealmObject implements FollowUpRealmProxyInterface {

    private String consequence;
    /**
     * Each label has a matching key field. The setters change one at a time, so changing a choice
     * means setting both the label and its key.
     */
    private String consequenceKey;
    private String grouping;
    private String groupingKey;
    private String comment;
    private String commentKey;
    private String details;
    /**
     * Any int is accepted; the points range from FollowUpTemplate is not checked here.
     */
    private int pointsCount;
    private Date date;
    private boolean editable;
    private String key;
    private String userKey;
    /**
     * hour and min sit beside date; nothing here keeps them in step with the time inside date.
     */
    private int hour;
    private int min;

    // Realm accessors
    @Override public String realmGet$consequence() { return consequence; }
    @Override public void realmSet$consequence(String value) { consequence = value; }
    @Override public String realmGet$consequenceKey() { return consequenceKey; }
    @Override public void realmSet$consequenceKey(String value) { consequenceKey = value; }
    @Override public String realmGet$grouping() { return grouping; }
    @Override public void realmSet$grouping(String value) { grouping = value; }
    @Override public String realmGet$groupingKey() { return groupingKey; }
    @Override public void realmSet$groupingKey(String value) { groupingKey = value; }
    @Override public String realmGet$comment() { return comment; }
    @Override public void realmSet$comment(String value) { comment = value; }
    @Override public String realmGet$commentKey() { return commentKey; }
    @Override public void realmSet$commentKey(String value) { commentKey = value; }
    @Override public String realmGet$details() { return details; }
    @Override public void realmSet$details(String value) { details = value; }
    @Override public int realmGet$pointsCount() { return pointsCount; }
    @Override public void realmSet$pointsCount(int value) { pointsCount = value; }
    @Override public Date realmGet$date() { return date; }
    @Override public void realmSet$date(Date value) { date = value; }
    @Override public boolean realmGet$editable() { return editable; }
    @Override public void realmSet$editable(boolean value) { editable = value; }
    @Override public String realmGet$key() { return key; }
    @Override public void realmSet$key(String value) { key = value; }
    @Override public String realmGet$userKey() { return userKey; }
    @Override public void realmSet$userKey(String value) { userKey = value; }
    @Override public int realmGet$hour() { return hour; }
    @Override public void realmSet$hour(int value) { hour = value; }
    @Override public int realmGet$min() { return min; }
    @Override public void realmSet$min(int value) { min = value; }

    public String getConsequence() {
        return realmGet$consequence();
    }

    /**
     * Goes through realmSet$, so on a managed object the value is written to Realm instead of to a
     * plain field.
     */
    public void setConsequence(String consequence) {
        realmSet$consequence(consequence);
    }

    public String getConsequenceKey() {
        return realmGet$consequenceKey();
    }

    public void setConsequenceKey(String consequenceKey) {
        realmSet$consequenceKey(consequenceKey);
    }

    public String getGrouping() {
        return realmGet$grouping();
    }

    public void setGrouping(String grouping) {
        realmSet$grouping(grouping);
    }

    public String getGroupingKey() {
        return realmGet$groupingKey();
    }

    public void setGroupingKey(String groupingKey) {
        realmSet$groupingKey(groupingKey);
    }

    public String getComment() {
        return realmGet$comment();
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public String getCommentKey() {
        return realmGet$commentKey();
    }

    public void setCommentKey(String commentKey) {
        realmSet$commentKey(commentKey);
    }

    public String getDetails() {
        return realmGet$details();
    }

    public void setDetails(String details) {
        realmSet$details(details);
    }

    public int getPointsCount() {
        return realmGet$pointsCount();
    }

    public void setPointsCount(int pointsCount) {
        realmSet$pointsCount(pointsCount);
    }

    public Date getDate() {
        return realmGet$date();
    }

    public void setDate(Date date) {
        realmSet$date(date);
    }

    /**
     * Read-only here: there is no setEditable, so the flag changes only through realmSet$editable.
     */
    public boolean isEditable() {
        return realmGet$editable();
    }

    /**
     * The key has no public setter in this class; it is set through realmSet$key.
     */
    public String getKey() {
        return realmGet$key();
    }

    public int getHour() {
        return realmGet$hour();
    }

    public void setHour(int hour) {
        realmSet$hour(hour);
    }

    public int getMin() {
        return realmGet$min();
    }

    public void setMin(int min) {
        realmSet$min(min);
    }
}
