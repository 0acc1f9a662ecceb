package com.ixlavio.scolarit.coba.model;

import io.realm.RealmObject;

/**
 * The push notifications the user chose to receive (the web service's names).
 */
public class NotificationSettings extends RealmObject {

    private boolean NouveauMessage;
    private boolean NouveauMessageDuCollege;
    private boolean NouvelleRessource;
    private boolean NouveauResultat;
    private boolean CoursAnnules;
    private boolean ChangementDeLocal;
    private boolean Absences;
    private boolean Suivi;

    /**
     * The choices in the order of RetrofitApi.sendNotificationRegistrations.
     */
    public boolean[] getChoices() {
        return new boolean[]{NouveauMessage, NouveauMessageDuCollege, NouvelleRessource, NouveauResultat,
                CoursAnnules, ChangementDeLocal, Absences, Suivi};
    }
}
