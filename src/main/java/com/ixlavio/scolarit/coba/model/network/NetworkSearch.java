/*
 * Gson-parsed search result, stored as SearchResult records under its query.
 */
package com.ixlavio.scolarit.coba.model.network;

/**
 * A search result.
 */
public class NetworkSearch extends BaseNetworkModel {

    public String title;
    public String description;
}
