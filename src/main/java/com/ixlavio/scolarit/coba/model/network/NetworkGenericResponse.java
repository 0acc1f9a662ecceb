package com.ixlavio.scolarit.coba.model.network;

/**
 * Answer of a web-service operation; its HTTP status tells whether it succeeded.
 */
public class NetworkGenericResponse extends BaseNetworkModel {
}
