/*
 * Gson-parsed information tab, stored as InfoTab records by getInfoTabs.
 */
package com.ixlavio.scolarit.coba.model.network;

/**
 * An information tab.
 */
public class NetworkInfoTabsList extends BaseNetworkModel {

    public String title;
    public String content;
}
