package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's query results (see Realm): a list of the stored objects themselves.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm mRealm;

    RealmResults(Realm realm) {
        mRealm = realm;
    }

    public void deleteAllFromRealm() {
        for (E object : this) {
            mRealm.remove(object);
        }
        clear();
    }
}
