/*
 * Narrows a copy of one class's stored objects by field values read through reflection, then reads
 * what remains.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Realm's queries (see Realm): filters the stored objects of one class by the value
 * of a field, read by reflection.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final List<E> mRows;

    RealmQuery(Realm realm, List<E> rows) {
        mRealm = realm;
        mRows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        for (Iterator<E> iterator = mRows.iterator(); iterator.hasNext(); ) {
            Object fieldValue = read(iterator.next(), fieldName);
            if (value == null ? fieldValue != null : !value.equals(fieldValue)) {
                iterator.remove();
            }
        }
        return this;
    }

    /**
     * Unlike Realm's live results, this list never updates after later writes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(mRealm);
        results.addAll(mRows);
        return results;
    }

    public E findFirst() {
        return mRows.isEmpty() ? null : mRows.get(0);
    }

    public long count() {
        return mRows.size();
    }

    private static Object read(Object object, String fieldName) {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }
}
