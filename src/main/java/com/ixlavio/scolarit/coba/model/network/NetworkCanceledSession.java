package com.ixlavio.scolarit.coba.model.network;

/**
 * A canceled session.
 */
public class NetworkCanceledSession extends BaseNetworkModel {
}
