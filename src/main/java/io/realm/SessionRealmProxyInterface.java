/*
 * Declares realmGet$/realmSet$ accessor pairs for a session record, mixing scalar fields with
 * several RealmList fields of related model types. Each getter returns the same type its setter
 * takes, and the interface holds no state of its own.
 */
package io.realm;

import com.ixlavio.scolarit.coba.model.Place;
import com.ixlavio.scolarit.coba.model.SessionLesson;
import com.ixlavio.scolarit.coba.model.SessionResource;
import com.ixlavio.scolarit.coba.model.SessionSkill;
import com.ixlavio.scolarit.coba.model.Teacher;

public interface SessionRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$userKey();
    public void realmSet$userKey(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$group();
    public void realmSet$group(String value);
    public RealmList<Teacher> realmGet$teacherList();
    public void realmSet$teacherList(RealmList<Teacher> value);
    public RealmList<Place> realmGet$placeList();
    public void realmSet$placeList(RealmList<Place> value);
    public String realmGet$period();
    public void realmSet$period(String value);
    /**
     * color is an int while darkColor is a String, so the two color values are read and written in
     * different forms. Nothing here converts between them.
     */
    public int realmGet$color();
    public void realmSet$color(int value);
    public String realmGet$darkColor();
    public void realmSet$darkColor(String value);
    public int realmGet$hours();
    public void realmSet$hours(int value);
    public RealmList<SessionLesson> realmGet$lessonList();
    public void realmSet$lessonList(RealmList<SessionLesson> value);
    /**
     * documentList and linkList share the SessionResource element type, so only the accessor used
     * tells the two lists apart. documentCount and linkCount below are separate ints, and this
     * interface does not derive them from the lists.
     */
    public RealmList<SessionResource> realmGet$documentList();
    public void realmSet$documentList(RealmList<SessionResource> value);
    public RealmList<SessionResource> realmGet$linkList();
    public void realmSet$linkList(RealmList<SessionResource> value);
    public int realmGet$documentCount();
    public void realmSet$documentCount(int value);
    public int realmGet$linkCount();
    public void realmSet$linkCount(int value);
    public int realmGet$newEvaluationCount();
    public void realmSet$newEvaluationCount(int value);
    public String realmGet$weight();
    public void realmSet$weight(String value);
    public RealmList<SessionSkill> realmGet$skillList();
    public void realmSet$skillList(RealmList<SessionSkill> value);
    /**
     * units is the only double field here, while weight is held as a String rather than a number.
     */
    public double realmGet$units();
    public void realmSet$units(double value);
    public int realmGet$currentStep();
    public void realmSet$currentStep(int value);
}
