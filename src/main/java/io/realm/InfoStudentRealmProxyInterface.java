/*
 * Declares matching realmGet$ and realmSet$ accessor pairs for a student information record. Every
 * field is a String and can hold null, including enabledServiceList, which is a single String
 * rather than a list.
 */
package io.realm;

public interface InfoStudentRealmProxyInterface {
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$school();
    public void realmSet$school(String value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$enabledServiceList();
    public void realmSet$enabledServiceList(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
}
