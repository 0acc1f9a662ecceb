package com.ixlavio.scolarit.coba.model.network;

/**
 * The notifications a user can register to.
 */
public class NetworkListNotifications extends BaseNetworkModel {
}
