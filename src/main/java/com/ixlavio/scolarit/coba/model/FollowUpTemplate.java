/*
 * A Realm object with a school's follow-up template: the minimum and maximum points, and the lists
 * of grouping, comment and consequence choices, each read through a getter.
 */
package com.ixlavio.scolarit.coba.model;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The follow-up choices and points range of a school.
 */
public class FollowUpTemplate extends RealmObject {

    private int school;
    /**
     * The points range is only stored; nothing here checks that minPoints is at most maxPoints.
     */
    private int minPoints;
    private int maxPoints;
    private RealmList<FollowUpTemplateGrouping> groupingList;
    private RealmList<FollowUpTemplateComment> commentList;
    private RealmList<FollowUpTemplateConsequence> consequenceList;

    public int getMinPoints() {
        return minPoints;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public RealmList<FollowUpTemplateGrouping> getGroupingList() {
        return groupingList;
    }

    public RealmList<FollowUpTemplateComment> getCommentList() {
        return commentList;
    }

    public RealmList<FollowUpTemplateConsequence> getConsequenceList() {
        return consequenceList;
    }
}
