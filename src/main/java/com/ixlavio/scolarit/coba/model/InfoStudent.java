/*
 * Realm-persisted user of the account, stored from NetworkUser.users by NetworkManager.getUser. It
 * implements Realm's InfoStudentRealmProxyInterface with plain field accessors, and its public
 * getters read through those realmGet$ methods instead of the fields, so on a managed Realm proxy,
 * which overrides them, the getters return the stored values.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.InfoStudentRealmProxyInterface;
import io.realm.RealmObject;

/**
 * A user of the account, with the codes of the services enabled for it, comma separated.
 */
public class InfoStudent extends RealmObject implements InfoStudentRealmProxyInterface {

    private String firstname;
    private String name;
    private String school;
    private String photo;
    private String id;
    private String enabledServiceList;
    private String key;

    // Realm accessors
    @Override public String realmGet$firstname() { return firstname; }
    @Override public void realmSet$firstname(String value) { firstname = value; }
    @Override public String realmGet$name() { return name; }
    @Override public void realmSet$name(String value) { name = value; }
    @Override public String realmGet$school() { return school; }
    @Override public void realmSet$school(String value) { school = value; }
    @Override public String realmGet$photo() { return photo; }
    @Override public void realmSet$photo(String value) { photo = value; }
    @Override public String realmGet$id() { return id; }
    @Override public void realmSet$id(String value) { id = value; }
    @Override public String realmGet$enabledServiceList() { return enabledServiceList; }
    @Override public void realmSet$enabledServiceList(String value) { enabledServiceList = value; }
    @Override public String realmGet$key() { return key; }
    @Override public void realmSet$key(String value) { key = value; }

    /**
     * Only firstname, name, school, enabledServiceList and key have public getters; id and photo
     * are reachable only through their realmGet$ accessors.
     */
    public String getFirstname() {
        return realmGet$firstname();
    }

    public String getName() {
        return realmGet$name();
    }

    public String getSchool() {
        return realmGet$school();
    }

    public String getEnabledServiceList() {
        return realmGet$enabledServiceList();
    }

    public String getKey() {
        return realmGet$key();
    }
}
