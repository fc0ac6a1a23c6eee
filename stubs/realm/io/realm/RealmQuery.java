package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm Java's RealmQuery (the served package needs a native library): conditions
 * on one class of the in-memory store, all of which must hold. A field name may follow links with
 * dots ("grades.name"); through a list it matches when any element matches.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> mClass;
    private final List<String> mFields = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /**
     * Realm rejects an unknown field name here; this stub fails only in findAll, and only once an
     * object is tested.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        mFields.add(fieldName);
        mValues.add(value);
        return this;
    }

    /** Conditions are joined by AND already. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (RealmStore.LOCK) {
            for (RealmObject object : RealmStore.rows(mClass)) {
                if (matches(object)) {
                    found.add(mClass.cast(object));
                }
            }
        }
        return new RealmResults<>(found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < mFields.size(); i++) {
            boolean any = false;
            for (Object value : RealmStore.values(object, mFields.get(i))) {
                if (Objects.equals(value, mValues.get(i))) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }
}
