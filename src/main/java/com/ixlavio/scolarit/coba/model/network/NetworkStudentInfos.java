package com.ixlavio.scolarit.coba.model.network;

/**
 * Answer of api/eleve/information.
 */
public class NetworkStudentInfos extends BaseNetworkModel {
}
