package com.ixlavio.scolarit.coba.model.network;

/**
 * The notifications a user can register to, each true when registered.
 */
public class NetworkListNotifications extends BaseNetworkModel {

    public boolean NouveauMessage;
    public boolean NouveauMessageDuCollege;
    public boolean NouvelleRessource;
    public boolean NouveauResultat;
    public boolean CoursAnnules;
    public boolean ChangementDeLocal;
    public boolean Absences;
    public boolean Suivi;
}
