package io.realm;

/**
 * Stand-in for Realm's base model class (see Realm): an object stays valid until it is deleted.
 */
public abstract class RealmObject {

    transient boolean mValid = true;

    public final boolean isValid() {
        return mValid;
    }

    public final void deleteFromRealm() {
        Realm.getDefaultInstance().remove(this);
    }
}
