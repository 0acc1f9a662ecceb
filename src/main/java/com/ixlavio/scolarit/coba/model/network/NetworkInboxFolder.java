package com.ixlavio.scolarit.coba.model.network;

/**
 * A folder of the inbox (fields as in InboxFolder).
 */
public class NetworkInboxFolder extends BaseNetworkModel {

    public int number;
    public String name;
}
