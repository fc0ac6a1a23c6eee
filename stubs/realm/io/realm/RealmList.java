package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for Realm Java's RealmList (the served package needs a native library): the list type
 * of to-many fields. Stored objects hold their own list, which the store keeps in step.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
