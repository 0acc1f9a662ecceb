package com.ixlavio.scolarit.coba.model.network;

/**
 * Answer of api/accesPermis.
 */
public class NetworkAccessAllowed extends BaseNetworkModel {
}
