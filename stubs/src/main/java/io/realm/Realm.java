package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database, whose native library cannot run here: an in-memory store that
 * lives as long as the application. It keeps the objects themselves, finds them by field value and
 * deletes them; a deleted object is no longer valid. Only the members the app calls are here.
 */
public class Realm {

    private static Realm sInstance = new Realm();

    private final Map<Class<?>, List<RealmObject>> mTables = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Opens a new, empty store for the application.
     */
    public static void init(Context context) {
        sInstance = new Realm();
    }

    public static Realm getDefaultInstance() {
        return sInstance;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        table(object.getClass()).add(object);
        return object;
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, new ArrayList<>(table(clazz)));
    }

    public synchronized void deleteAll() {
        for (List<RealmObject> table : mTables.values()) {
            for (RealmObject object : table) {
                object.mValid = false;
            }
        }
        mTables.clear();
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
        object.mValid = false;
    }

    @SuppressWarnings("unchecked")
    private <E> List<E> table(Class<?> clazz) {
        if (!mTables.containsKey(clazz)) {
            mTables.put(clazz, new ArrayList<RealmObject>());
        }
        return (List<E>) mTables.get(clazz);
    }
}
