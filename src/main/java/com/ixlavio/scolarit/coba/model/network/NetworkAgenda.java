package com.ixlavio.scolarit.coba.model.network;

import java.util.Date;

/**
 * An agenda entry (fields as in Agenda); key is the key of its session.
 */
public class NetworkAgenda extends BaseNetworkModel {

    public String id;
    public String key;
    public String title;
    public String code;
    public String group;
    public String periodNumber;
    public Date date;
    public int year;
    public int month;
    public int day;
    public int startHour;
    public int startMin;
    public int endHour;
    public int endMin;
}
