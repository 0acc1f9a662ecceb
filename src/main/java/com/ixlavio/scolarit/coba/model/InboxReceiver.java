/*
 * Realm-persisted message receiver that is also Parcelable, so it can be handed between Android
 * components; NetworkManager.sendMessage reads only the id of each receiver and joins them into
 * the request.
 */
package com.ixlavio.scolarit.coba.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;

/**
 * A person a message can be sent to; stored with the period and session it was listed for.
 */
public class InboxReceiver extends RealmObject implements Parcelable {

    private String id;
    private String name;
    /**
     * period and sessionKey are the values getInboxReceiversStudent replaces stored receivers by;
     * they have no getters here.
     */
    private String period;
    private String sessionKey;

    public InboxReceiver() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and name are written, so a receiver rebuilt by CREATOR has null period and
        // sessionKey; createFromParcel must read in this same order.
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<InboxReceiver> CREATOR = new Creator<InboxReceiver>() {
        @Override
        public InboxReceiver createFromParcel(Parcel in) {
            InboxReceiver receiver = new InboxReceiver();
            receiver.id = in.readString();
            receiver.name = in.readString();
            return receiver;
        }

        @Override
        public InboxReceiver[] newArray(int size) {
            return new InboxReceiver[size];
        }
    };
}
