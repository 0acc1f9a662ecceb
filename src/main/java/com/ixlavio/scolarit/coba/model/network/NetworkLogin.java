package com.ixlavio.scolarit.coba.model.network;

/**
 * Answer of the token request.
 */
public class NetworkLogin extends BaseNetworkModel {

    public String access_token;
}
