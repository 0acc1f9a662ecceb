package com.ixlavio.scolarit.coba.model.network;

/**
 * A semester of api/periodesEtudes.
 */
public class NetworkSemester extends BaseNetworkModel {
}
