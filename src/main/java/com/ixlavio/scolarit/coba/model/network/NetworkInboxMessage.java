package com.ixlavio.scolarit.coba.model.network;

import java.util.Date;

/**
 * A message of an inbox folder (fields as in InboxMessage).
 */
public class NetworkInboxMessage extends BaseNetworkModel {

    public int number;
    public String key;
    public String from;
    public String subject;
    public String text;
    public Date date;
    public boolean read;
}
