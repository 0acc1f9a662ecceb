/*
 * Realm-persisted student row, loaded from NetworkStudent by NetworkManager.getStudentList. Like
 * Session it implements its Realm proxy interface with plain accessors, and its three public
 * getters read through realmGet$ so a managed proxy serves stored values.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;
import io.realm.StudentRealmProxyInterface;

/**
 * A student of a class or foyer, stored under the key of that class or foyer.
 */
public class Student extends RealmObject implements StudentRealmProxyInterface {

    /**
     * school and foyer are ints here and in NetworkStudent, while InfoStudent.school is a String.
     */
    private int school;
    private int foyer;
    private String lastname;
    private String firstname;
    private String period;
    private String id;
    /**
     * Holds the class or foyer key the row was listed under, not the student's own; getStudentList
     * passes it to DatabaseManager.replace to select the rows it replaces.
     */
    private String key;
    private String normalizedName;
    private String student;
    /**
     * The student's own key, parsed from NetworkStudent.studentKey and exposed by getStudentKey.
     */
    private String studentKey;
    private String informationsHTML;

    // Realm accessors
    @Override public int realmGet$school() { return school; }
    @Override public void realmSet$school(int value) { school = value; }
    @Override public int realmGet$foyer() { return foyer; }
    @Override public void realmSet$foyer(int value) { foyer = value; }
    @Override public String realmGet$lastname() { return lastname; }
    @Override public void realmSet$lastname(String value) { lastname = value; }
    @Override public String realmGet$firstname() { return firstname; }
    @Override public void realmSet$firstname(String value) { firstname = value; }
    @Override public String realmGet$period() { return period; }
    @Override public void realmSet$period(String value) { period = value; }
    @Override public String realmGet$id() { return id; }
    @Override public void realmSet$id(String value) { id = value; }
    @Override public String realmGet$key() { return key; }
    @Override public void realmSet$key(String value) { key = value; }
    @Override public String realmGet$normalizedName() { return normalizedName; }
    @Override public void realmSet$normalizedName(String value) { normalizedName = value; }
    @Override public String realmGet$student() { return student; }
    @Override public void realmSet$student(String value) { student = value; }
    @Override public String realmGet$studentKey() { return studentKey; }
    @Override public void realmSet$studentKey(String value) { studentKey = value; }
    @Override public String realmGet$informationsHTML() { return informationsHTML; }
    @Override public void realmSet$informationsHTML(String value) { informationsHTML = value; }

    public String getLastname() {
        return realmGet$lastname();
    }

    public String getFirstname() {
        return realmGet$firstname();
    }

    public String getStudentKey() {
        return realmGet$studentKey();
    }
}
