package io.realm;

/**
 * Stand-in for Realm Java's RealmAsyncTask (the served package needs a native library): handle of
 * a transaction started by {@link Realm#executeTransactionAsync}. Cancelling it before the
 * transaction runs skips it, while it runs rolls it back, and afterwards drops its callbacks.
 */
public interface RealmAsyncTask {

    void cancel();

    boolean isCancelled();
}
