/*
 * Gson-parsed account answer. NetworkManager.getUser copies the profile fields and both flags into
 * Prefs, replaces stored InfoStudent and InfoFoyer rows with users and foyers, then posts
 * ReloadHomeEvent; currentPeriod becomes PREF_USER_PERIOD_SCHEDULE, the period getAgenda loads
 * sessions for.
 */
package com.ixlavio.scolarit.coba.model.network;

import com.ixlavio.scolarit.coba.model.InfoFoyer;
import com.ixlavio.scolarit.coba.model.InfoStudent;

import java.util.List;

/**
 * The signed-in account: its profile, its users and the foyers of its school.
 */
public class NetworkUser extends BaseNetworkModel {

    public String firstname;
    public String lastname;
    public String email;
    public String userType;
    public String currentPeriod;
    public String serviceDescription;
    public String daNumber;
    public String programDescription;
    public String permanentCode;
    public String idCardPeriod;
    public String idCardExpiration;
    public String pictureUrl;
    public String barcodeUrl;
    public boolean showAverage;
    public boolean absencePrimaire;
    public List<InfoStudent> users;
    public List<InfoFoyer> foyers;
}
