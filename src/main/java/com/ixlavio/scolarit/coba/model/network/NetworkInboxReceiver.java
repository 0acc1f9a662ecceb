package com.ixlavio.scolarit.coba.model.network;

/**
 * A person a message can be sent to.
 */
public class NetworkInboxReceiver extends BaseNetworkModel {

    public String id;
    public String name;
}
