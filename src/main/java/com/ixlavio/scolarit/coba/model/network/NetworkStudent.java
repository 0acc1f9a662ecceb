package com.ixlavio.scolarit.coba.model.network;

/**
 * A student of a class or foyer (fields as in Student).
 */
public class NetworkStudent extends BaseNetworkModel {

    public String studentKey;
    public String firstname;
    public String lastname;
    public int school;
    public int foyer;
}
