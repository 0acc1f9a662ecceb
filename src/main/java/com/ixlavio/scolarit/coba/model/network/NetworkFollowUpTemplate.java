/*
 * Gson-parsed follow-up choices of one school: a points range plus grouping, comment and
 * consequence lists parsed straight into Realm model types; getFollowUpTemplate stores the answer
 * list as FollowUpTemplate records.
 */
package com.ixlavio.scolarit.coba.model.network;

import com.ixlavio.scolarit.coba.model.FollowUpTemplateComment;
import com.ixlavio.scolarit.coba.model.FollowUpTemplateConsequence;
import com.ixlavio.scolarit.coba.model.FollowUpTemplateGrouping;

import java.util.List;

/**
 * The follow-up choices of a school (fields as in FollowUpTemplate).
 */
public class NetworkFollowUpTemplate extends BaseNetworkModel {

    public int school;
    public int minPoints;
    public int maxPoints;
    public List<FollowUpTemplateGrouping> groupingList;
    public List<FollowUpTemplateComment> commentList;
    public List<FollowUpTemplateConsequence> consequenceList;
}
