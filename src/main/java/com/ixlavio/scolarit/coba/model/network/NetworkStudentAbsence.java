package com.ixlavio.scolarit.coba.model.network;

/**
 * An absence of api/absence/liste.
 */
public class NetworkStudentAbsence extends BaseNetworkModel {
}
