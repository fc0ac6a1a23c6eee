package io.realm;

/**
 * Stand-in for Realm Java's Sort (the served package needs a native library): the sort order the
 * app passes to {@link RealmResults#sort(String, Sort)}.
 */
public enum Sort {
    /**
     * Only DESCENDING exists in this stub, while Realm Java's Sort also has ASCENDING.
     */
    DESCENDING
}
