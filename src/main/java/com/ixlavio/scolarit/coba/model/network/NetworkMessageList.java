package com.ixlavio.scolarit.coba.model.network;

/**
 * An entry of api/messagerie/listeMessages.
 */
public class NetworkMessageList extends BaseNetworkModel {
}
