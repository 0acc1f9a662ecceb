/*
 * Declares the accessor contract for an agenda entry's stored fields. Each field has a realmGet$
 * reader and a realmSet$ writer of the same type, so code holding an object through this interface
 * can read and write every field without reaching the field itself.
 */
package io.realm;

import com.ixlavio.scolarit.coba.model.Place;
import com.ixlavio.scolarit.coba.model.Teacher;

import java.util.Date;

public interface AgendaRealmProxyInterface {
    public String realmGet$periodNumber();
    public void realmSet$periodNumber(String value);
    public String realmGet$fullDayOrder();
    public void realmSet$fullDayOrder(String value);
    public String realmGet$typeSession();
    public void realmSet$typeSession(String value);
    /**
     * The day is kept both as separate int parts here and as a Date further down. Nothing in this
     * interface ties them together, so a caller that sets one must also set the other to keep them
     * in step.
     */
    public int realmGet$year();
    public void realmSet$year(int value);
    public int realmGet$month();
    public void realmSet$month(int value);
    public int realmGet$day();
    public void realmSet$day(int value);
    /**
     * Start and end times are split into hour and minute ints. As primitives they can never be
     * null, so this interface has no way to mark a time as missing.
     */
    public int realmGet$startHour();
    public void realmSet$startHour(int value);
    public int realmGet$startMin();
    public void realmSet$startMin(int value);
    public int realmGet$endHour();
    public void realmSet$endHour(int value);
    public int realmGet$endMin();
    public void realmSet$endMin(int value);
    public String realmGet$group();
    public void realmSet$group(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    /**
     * The list getters return a RealmList rather than a plain List. Each setter takes a whole
     * RealmList, so this interface offers no way to add one element at a time.
     */
    public RealmList<Teacher> realmGet$teacherList();
    public void realmSet$teacherList(RealmList<Teacher> value);
    public RealmList<Place> realmGet$placeList();
    public void realmSet$placeList(RealmList<Place> value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$memo();
    public void realmSet$memo(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$userKey();
    public void realmSet$userKey(String value);
    /**
     * fullDay is a boolean kept apart from the String fullDayOrder above. reminderDate, like date,
     * is a reference type and can hold null.
     */
    public boolean realmGet$fullDay();
    public void realmSet$fullDay(boolean value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public Date realmGet$reminderDate();
    public void realmSet$reminderDate(Date value);
}
