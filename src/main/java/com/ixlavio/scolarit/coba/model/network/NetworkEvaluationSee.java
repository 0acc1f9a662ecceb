package com.ixlavio.scolarit.coba.model.network;

/**
 * Answer of api/inscription/evaluationsConsultees.
 */
public class NetworkEvaluationSee extends BaseNetworkModel {
}
