package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for Realm Java's RealmResults (the served package needs a native library): the stored
 * objects a query found, in store order, as a read-only list taken when the query ran.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> mItems;

    RealmResults(List<E> items) {
        mItems = items;
    }

    @Override
    public E get(int index) {
        return mItems.get(index);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    /** Returns new results ordered by the field; null values come first in ascending order. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        List<E> sorted = new ArrayList<>(mItems);
        // An unknown field throws here only when two items are compared, while Realm checks the
        // name at once.
        Comparator<E> comparator = (a, b) -> compare(RealmStore.value(a, fieldName), RealmStore.value(b, fieldName));
        sorted.sort(sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        return new RealmResults<>(sorted);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
