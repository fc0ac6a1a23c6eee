package io.realm;

/**
 * Stand-in for Realm Java's RealmObject (the served package needs a native library): base class
 * of the app's entities. An entity is managed when it is the instance held by the in-memory store.
 */
public abstract class RealmObject {

    /** Removes this stored object, and every link to it, from the store. */
    public final void deleteFromRealm() {
        // Realm throws IllegalStateException outside a write transaction; this stub deletes at any
        // time.
        synchronized (RealmStore.LOCK) {
            RealmStore.delete(this);
        }
    }
}
