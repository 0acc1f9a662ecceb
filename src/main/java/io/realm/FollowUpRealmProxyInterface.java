/*
 * Declares realmGet$/realmSet$ accessor pairs for a follow-up record's stored fields, with each
 * getter returning the type its setter takes. Several text fields have a separate String key field
 * beside them, and the time of day is held as hour and min ints next to a Date.
 */
package io.realm;

import java.util.Date;

public interface FollowUpRealmProxyInterface {
    public String realmGet$consequence();
    public void realmSet$consequence(String value);
    public String realmGet$consequenceKey();
    public void realmSet$consequenceKey(String value);
    public String realmGet$grouping();
    public void realmSet$grouping(String value);
    public String realmGet$groupingKey();
    public void realmSet$groupingKey(String value);
    public String realmGet$comment();
    public void realmSet$comment(String value);
    public String realmGet$commentKey();
    public void realmSet$commentKey(String value);
    public String realmGet$details();
    public void realmSet$details(String value);
    /**
     * pointsCount is a primitive int, so it always has a value and cannot be null the way the
     * String fields can.
     */
    public int realmGet$pointsCount();
    public void realmSet$pointsCount(int value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public boolean realmGet$editable();
    public void realmSet$editable(boolean value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$userKey();
    public void realmSet$userKey(String value);
    public int realmGet$hour();
    public void realmSet$hour(int value);
    public int realmGet$min();
    public void realmSet$min(int value);
}
