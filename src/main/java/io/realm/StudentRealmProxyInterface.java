/*
 * Declares realmGet$ and realmSet$ accessor pairs for a student record's stored fields, each
 * setter taking the type its getter returns.
 */
package io.realm;

public interface StudentRealmProxyInterface {
    /**
     * school and foyer are ints here, unlike the String school in the student information record,
     * so values cannot pass between the two records without conversion.
     */
    public int realmGet$school();
    public void realmSet$school(int value);
    public int realmGet$foyer();
    public void realmSet$foyer(int value);
    public String realmGet$lastname();
    public void realmSet$lastname(String value);
    public String realmGet$firstname();
    public void realmSet$firstname(String value);
    public String realmGet$period();
    public void realmSet$period(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$normalizedName();
    public void realmSet$normalizedName(String value);
    public String realmGet$student();
    public void realmSet$student(String value);
    public String realmGet$studentKey();
    public void realmSet$studentKey(String value);
    public String realmGet$informationsHTML();
    public void realmSet$informationsHTML(String value);
}
