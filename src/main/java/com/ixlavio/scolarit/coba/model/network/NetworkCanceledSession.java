/*
 * Gson-parsed canceled session, stored as CanceledSession records by getCanceledSessions.
 */
package com.ixlavio.scolarit.coba.model.network;

import java.util.Date;

/**
 * A canceled session.
 */
public class NetworkCanceledSession extends BaseNetworkModel {

    public String code;
    public String title;
    public Date date;
}
