package com.ixlavio.scolarit.coba.model.network;

/**
 * Base of the web service's answers.
 */
public class BaseNetworkModel {
}
