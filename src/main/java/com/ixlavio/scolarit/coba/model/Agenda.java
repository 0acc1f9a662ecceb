/*
 * Holds one agenda entry as a Realm object. The time is kept as year, month and day plus start and
 * end hour and minute, next to labels, related teachers and places, a date and a reminder date.
 * Each field has a realmGet$ and realmSet$ pair from AgendaRealmProxyInterface, and every public
 * getter reads through that pair rather than the field. For a managed object Realm supplies a
 * subclass that overrides the pairs, so reads go to the database; an unmanaged object reads its
 * plain fields. The class has no public setters, so writes go through realmSet$.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.AgendaRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * An agenda entry of a user; its key is the key of its Session.
 */
public class Agenda extends RealmObject implements AgendaRealmProxyInterface {

    /**
     * String fields start out null until they are set.
     */
    private String periodNumber;
    /**
     * fullDayOrder, typeSession, type, memo, userKey, fullDay and reminderDate have no public
     * getter here; only the realm accessors reach them.
     */
    private String fullDayOrder;
    private String typeSession;
    private int year;
    private int month;
    private int day;
    /**
     * Start and end are kept as separate hour and minute ints. Nothing here checks their ranges or
     * that the end comes after the start.
     */
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;
    private String group;
    private String type;
    private String code;
    /**
     * Related objects are held as RealmLists of Teacher and Place; no public getter returns them,
     * only the realm accessors do.
     */
    private RealmList<Teacher> teacherList;
    private RealmList<Place> placeList;
    private String title;
    private String memo;
    private String id;
    private String key;
    private String userKey;
    private boolean fullDay;
    /**
     * date sits beside year, month and day. Nothing in this class keeps the two forms in step, so
     * a writer must set both.
     */
    private Date date;
    private Date reminderDate;

    // Realm accessors
    @Override public String realmGet$periodNumber() { return periodNumber; }
    @Override public void realmSet$periodNumber(String value) { periodNumber = value; }
    @Override public String realmGet$fullDayOrder() { return fullDayOrder; }
    @Override public void realmSet$fullDayOrder(String value) { fullDayOrder = value; }
    @Override public String realmGet$typeSession() { return typeSession; }
    @Override public void realmSet$typeSession(String value) { typeSession = value; }
    @Override public int realmGet$year() { return year; }
    @Override public void realmSet$year(int value) { year = value; }
    @Override public int realmGet$month() { return month; }
    @Override public void realmSet$month(int value) { month = value; }
    @Override public int realmGet$day() { return day; }
    @Override public void realmSet$day(int value) { day = value; }
    @Override public int realmGet$startHour() { return startHour; }
    @Override public void realmSet$startHour(int value) { startHour = value; }
    @Override public int realmGet$startMin() { return startMin; }
    @Override public void realmSet$startMin(int value) { startMin = value; }
    @Override public int realmGet$endHour() { return endHour; }
    @Override public void realmSet$endHour(int value) { endHour = value; }
    @Override public int realmGet$endMin() { return endMin; }
    @Override public void realmSet$endMin(int value) { endMin = value; }
    @Override public String realmGet$group() { return group; }
    @Override public void realmSet$group(String value) { group = value; }
    @Override public String realmGet$type() { return type; }
    @Override public void realmSet$type(String value) { type = value; }
    @Override public String realmGet$code() { return code; }
    @Override public void realmSet$code(String value) { code = value; }
    @Override public RealmList<Teacher> realmGet$teacherList() { return teacherList; }
    @Override public void realmSet$teacherList(RealmList<Teacher> value) { teacherList = value; }
    @Override public RealmList<Place> realmGet$placeList() { return placeList; }
    @Override public void realmSet$placeList(RealmList<Place> value) { placeList = value; }
    @Override public String realmGet$title() { return title; }
    @Override public void realmSet$title(String value) { title = value; }
    @Override public String realmGet$memo() { return memo; }
    @Override public void realmSet$memo(String value) { memo = value; }
    @Override public String realmGet$id() { return id; }
    @Override public void realmSet$id(String value) { id = value; }
    @Override public String realmGet$key() { return key; }
    @Override public void realmSet$key(String value) { key = value; }
    @Override public String realmGet$userKey() { return userKey; }
    @Override public void realmSet$userKey(String value) { userKey = value; }
    @Override public boolean realmGet$fullDay() { return fullDay; }
    @Override public void realmSet$fullDay(boolean value) { fullDay = value; }
    @Override public Date realmGet$date() { return date; }
    @Override public void realmSet$date(Date value) { date = value; }
    @Override public Date realmGet$reminderDate() { return reminderDate; }
    @Override public void realmSet$reminderDate(Date value) { reminderDate = value; }

    /**
     * Public getters call the realm accessor so that a managed object answers from Realm; reading
     * the field directly would bypass that.
     */
    public String getPeriodNumber() {
        return realmGet$periodNumber();
    }

    public int getYear() {
        return realmGet$year();
    }

    public int getMonth() {
        return realmGet$month();
    }

    public int getDay() {
        return realmGet$day();
    }

    public int getStartHour() {
        return realmGet$startHour();
    }

    public int getStartMin() {
        return realmGet$startMin();
    }

    public int getEndHour() {
        return realmGet$endHour();
    }

    public int getEndMin() {
        return realmGet$endMin();
    }

    public String getGroup() {
        return realmGet$group();
    }

    public String getCode() {
        return realmGet$code();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getId() {
        return realmGet$id();
    }

    public String getKey() {
        return realmGet$key();
    }

    public Date getDate() {
        return realmGet$date();
    }
}
