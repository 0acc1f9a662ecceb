/*
 * Realm-persisted session of a user in a period, loaded from NetworkSession by
 * NetworkManager.getSessions. It implements Realm's SessionRealmProxyInterface with plain field
 * accessors, and the public getters go through realmGet$ rather than the fields, so a managed
 * Realm proxy that overrides the accessors serves stored values. Related teachers, places,
 * lessons, documents, links and skills are held as RealmLists of other Realm models.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.SessionRealmProxyInterface;

/**
 * A session (a class) that a user attends or teaches in a period.
 */
public class Session extends RealmObject implements SessionRealmProxyInterface {

    private String type;
    /**
     * userKey and period are not in the NetworkSession answer; getSessions passes them to
     * DatabaseManager.replace as the values that select which stored sessions are replaced, so a
     * session is found again by the user and period it was loaded for.
     */
    private String userKey;
    private String code;
    private String title;
    private String key;
    private String group;
    /**
     * Teacher, SessionResource and SessionSkill lists arrive parsed in NetworkSession; placeList
     * and lessonList have no counterpart in that answer.
     */
    private RealmList<Teacher> teacherList;
    private RealmList<Place> placeList;
    private String period;
    /**
     * color is an int but darkColor a String; they are separate fields and neither is derived from
     * the other here.
     */
    private int color;
    private String darkColor;
    private int hours;
    private RealmList<SessionLesson> lessonList;
    /**
     * documentList and linkList share the SessionResource type, so which list holds an item is
     * what tells a document from a link.
     */
    private RealmList<SessionResource> documentList;
    private RealmList<SessionResource> linkList;
    /**
     * These counts are stored apart from the lists, and nothing in this class ties them to the
     * list sizes.
     */
    private int documentCount;
    private int linkCount;
    private int newEvaluationCount;
    private String weight;
    private RealmList<SessionSkill> skillList;
    private double units;
    private int currentStep;

    // Realm accessors
    @Override public String realmGet$type() { return type; }
    @Override public void realmSet$type(String value) { type = value; }
    @Override public String realmGet$userKey() { return userKey; }
    @Override public void realmSet$userKey(String value) { userKey = value; }
    @Override public String realmGet$code() { return code; }
    @Override public void realmSet$code(String value) { code = value; }
    @Override public String realmGet$title() { return title; }
    @Override public void realmSet$title(String value) { title = value; }
    @Override public String realmGet$key() { return key; }
    @Override public void realmSet$key(String value) { key = value; }
    @Override public String realmGet$group() { return group; }
    @Override public void realmSet$group(String value) { group = value; }
    @Override public RealmList<Teacher> realmGet$teacherList() { return teacherList; }
    @Override public void realmSet$teacherList(RealmList<Teacher> value) { teacherList = value; }
    @Override public RealmList<Place> realmGet$placeList() { return placeList; }
    @Override public void realmSet$placeList(RealmList<Place> value) { placeList = value; }
    @Override public String realmGet$period() { return period; }
    @Override public void realmSet$period(String value) { period = value; }
    @Override public int realmGet$color() { return color; }
    @Override public void realmSet$color(int value) { color = value; }
    @Override public String realmGet$darkColor() { return darkColor; }
    @Override public void realmSet$darkColor(String value) { darkColor = value; }
    @Override public int realmGet$hours() { return hours; }
    @Override public void realmSet$hours(int value) { hours = value; }
    @Override public RealmList<SessionLesson> realmGet$lessonList() { return lessonList; }
    @Override public void realmSet$lessonList(RealmList<SessionLesson> value) { lessonList = value; }
    @Override public RealmList<SessionResource> realmGet$documentList() { return documentList; }
    @Override public void realmSet$documentList(RealmList<SessionResource> value) { documentList = value; }
    @Override public RealmList<SessionResource> realmGet$linkList() { return linkList; }
    @Override public void realmSet$linkList(RealmList<SessionResource> value) { linkList = value; }
    @Override public int realmGet$documentCount() { return documentCount; }
    @Override public void realmSet$documentCount(int value) { documentCount = value; }
    @Override public int realmGet$linkCount() { return linkCount; }
    @Override public void realmSet$linkCount(int value) { linkCount = value; }
    @Override public int realmGet$newEvaluationCount() { return newEvaluationCount; }
    @Override public void realmSet$newEvaluationCount(int value) { newEvaluationCount = value; }
    @Override public String realmGet$weight() { return weight; }
    @Override public void realmSet$weight(String value) { weight = value; }
    @Override public RealmList<SessionSkill> realmGet$skillList() { return skillList; }
    @Override public void realmSet$skillList(RealmList<SessionSkill> value) { skillList = value; }
    @Override public double realmGet$units() { return units; }
    @Override public void realmSet$units(double value) { units = value; }
    @Override public int realmGet$currentStep() { return currentStep; }
    @Override public void realmSet$currentStep(int value) { currentStep = value; }

    /**
     * Public getters exist for seven fields only: code, title, key, group, documentList, skillList
     * and currentStep; the rest are read through their realmGet$ accessors.
     */
    public String getCode() {
        return realmGet$code();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getKey() {
        return realmGet$key();
    }

    public String getGroup() {
        return realmGet$group();
    }

    /**
     * Returns the RealmList itself; when the session is managed, adding or removing items needs a
     * Realm write transaction.
     */
    public RealmList<SessionResource> getDocumentList() {
        return realmGet$documentList();
    }

    public RealmList<SessionSkill> getSkillList() {
        return realmGet$skillList();
    }

    public int getCurrentStep() {
        return realmGet$currentStep();
    }
}
