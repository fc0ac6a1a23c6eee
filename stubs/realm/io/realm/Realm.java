package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.IdentityHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Realm Java's Realm (the served package needs a native library and a bytecode
 * transformer): a handle on an in-memory store that every instance of the process shares.
 * Queries return the stored objects themselves, so setters on them change the stored state;
 * copyFromRealm gives detached copies. Async transactions run one at a time on a worker thread,
 * roll back when they throw, and report back on the calling thread's looper.
 */
public class Realm implements Closeable {

    private static Context sContext;
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-transaction");
        thread.setDaemon(true);
        return thread;
    });

    private final RealmConfiguration mConfiguration;
    private volatile boolean mClosed;

    private Realm(RealmConfiguration configuration) {
        mConfiguration = configuration;
    }

    /** The store lives in memory: a new application process starts with it empty. */
    public static synchronized void init(Context context) {
        if (sContext != context.getApplicationContext()) {
            synchronized (RealmStore.LOCK) {
                RealmStore.clear();
            }
        }
        sContext = context.getApplicationContext();
    }

    static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Realm reuses one reference-counted instance per thread and configuration; this makes a
        // new one on each call.
        return new Realm(configuration);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Stores the object, replacing the stored one with the same primary key; returns the stored one. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Realm throws IllegalStateException here outside a write transaction; this stub does not
        // check.
        synchronized (RealmStore.LOCK) {
            if (!RealmStore.isManaged(object) && RealmStore.primaryKey(object.getClass()) == null) {
                throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                        + object.getClass());
            }
            return RealmStore.upsert(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        // Realm throws IllegalArgumentException for an object it does not manage; this copies any
        // object.
        synchronized (RealmStore.LOCK) {
            return RealmStore.detach(object, new IdentityHashMap<>());
        }
    }

    /**
     * Runs the transaction on the worker thread with a Realm of its own; if it throws (or the task
     * is cancelled meanwhile) its changes are undone. The outcome is posted to this thread's looper.
     */
    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        final AsyncTask task = new AsyncTask();
        task.mFuture = ASYNC.submit(() -> {
            if (task.mCancelled) {
                return;
            }
            Throwable error = null;
            Realm realm = getInstance(mConfiguration);
            synchronized (RealmStore.LOCK) {
                Runnable rollback = RealmStore.snapshot();
                try {
                    transaction.execute(realm);
                } catch (Throwable e) {
                    error = e;
                }
                if (error != null || task.mCancelled) {
                    rollback.run();
                }
            }
            realm.close();
            final Throwable failure = error;
            handler.post(() -> {
                if (task.mCancelled) {
                    return;
                }
                if (failure == null) {
                    // A null callback throws here, while Realm skips it.
                    onSuccess.onSuccess();
                } else {
                    onError.onError(failure);
                }
            });
        });
        return task;
    }

    public boolean isClosed() {
        return mClosed;
    }

    @Override
    public void close() {
        mClosed = true;
    }

    public interface Transaction {

        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final class AsyncTask implements RealmAsyncTask {

        volatile boolean mCancelled;
        volatile Future<?> mFuture;

        @Override
        public void cancel() {
            mCancelled = true;
            if (mFuture != null) {
                mFuture.cancel(false);
            }
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }
    }
}
