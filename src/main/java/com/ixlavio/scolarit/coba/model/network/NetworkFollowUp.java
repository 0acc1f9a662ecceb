package com.ixlavio.scolarit.coba.model.network;

import java.util.Date;

/**
 * A follow-up event of a student (fields as in FollowUp).
 */
public class NetworkFollowUp extends BaseNetworkModel {

    public String key;
    public Date date;
    public int hour;
    public int min;
    public String grouping;
    public String groupingKey;
    public String comment;
    public String commentKey;
    public String consequence;
    public String consequenceKey;
    public int pointsCount;
    public String details;
    public boolean editable;
}
