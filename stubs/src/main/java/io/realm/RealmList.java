package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Realm's list of linked models (see Realm): a plain list.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public RealmList(Collection<? extends E> items) {
        super(items);
    }
}
