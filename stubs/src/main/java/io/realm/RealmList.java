package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm's list of linked models (see Realm): a plain list.
 */
public class RealmList<E> extends ArrayList<E> {
}
