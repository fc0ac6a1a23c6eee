/*
 * Unlike Realm Java, which keeps its data in a native database file that outlives the process,
 * this store holds entities as plain Java objects in static maps. The data therefore lasts only as
 * long as the process, and a managed object is an instance of the entity class itself rather than
 * a generated proxy.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Part of the Realm stand-in: the in-memory store shared by every Realm instance of the process.
 * Holds, per entity class, the stored (managed) instances, and works on an entity's own declared
 * fields (not static, not transient) by reflection. Callers hold {@link #LOCK}.
 */
final class RealmStore {

    /**
     * One global lock guards every read and write from any thread. Realm Java instead confines a
     * Realm and its managed objects to the thread that opened them, and throws when they are used
     * from another thread.
     */
    static final Object LOCK = new Object();

    private static final Map<Class<?>, List<RealmObject>> ROWS = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private RealmStore() {
    }

    static List<RealmObject> rows(Class<?> clazz) {
        List<RealmObject> rows = ROWS.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            ROWS.put(clazz, rows);
        }
        return rows;
    }

    static boolean isManaged(RealmObject object) {
        for (RealmObject row : rows(object.getClass())) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    /**
     * Writes the object's values into the stored object with the same primary key, or into a new
     * stored object (always so for a class without a key), following links and lists. A stored
     * object is written in place. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E upsert(E object, Map<RealmObject, RealmObject> done) {
        RealmObject known = done.get(object);
        if (known != null) {
            return (E) known;
        }
        Class<?> clazz = object.getClass();
        RealmObject target = null;
        if (isManaged(object)) {
            target = object;
        } else {
            Field key = primaryKey(clazz);
            if (key != null) {
                Object keyValue = get(key, object);
                for (RealmObject row : rows(clazz)) {
                    if (Objects.equals(get(key, row), keyValue)) {
                        target = row;
                        break;
                    }
                }
            }
            if (target == null) {
                // A new stored object is a plain instance of the entity class made through its
                // no-argument constructor, where Realm Java would create an instance of a
                // generated proxy subclass.
                target = (RealmObject) newInstance(clazz);
                rows(clazz).add(target);
            }
        }
        done.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            } else if (RealmList.class.isAssignableFrom(field.getType())) {
                List<Object> items = new ArrayList<>();
                if (value != null) {
                    for (Object item : (List<?>) value) {
                        items.add(item instanceof RealmObject ? upsert((RealmObject) item, done) : item);
                    }
                }
                RealmList<Object> list = (RealmList<Object>) get(field, target);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                list.addAll(items);
                value = list;
            }
            set(field, target, value);
        }
        return (E) target;
    }

    /** Returns a copy that is not stored, with copies of its linked objects and lists. */
    @SuppressWarnings("unchecked")
    static <E> E detach(E object, Map<Object, Object> done) {
        Object known = done.get(object);
        if (known != null) {
            return (E) known;
        }
        Object copy = newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = detach(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (List<?>) value) {
                    list.add(item instanceof RealmObject ? detach(item, done) : item);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return (E) copy;
    }

    static void delete(RealmObject object) {
        if (!isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        rows(object.getClass()).removeIf(row -> row == object);
        for (List<RealmObject> rows : ROWS.values()) {
            for (RealmObject row : rows) {
                for (Field field : fields(row.getClass())) {
                    Object value = get(field, row);
                    if (value == object) {
                        set(field, row, null);
                    } else if (value instanceof RealmList) {
                        ((List<?>) value).removeIf(item -> item == object);
                    }
                }
            }
        }
    }

    /** The values a field path reaches from the object; a list along the path gives each element. */
    static List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Object value = get(field(item.getClass(), name), item);
                if (value instanceof RealmList) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static Object value(Object object, String name) {
        return get(field(object.getClass(), name), object);
    }

    static void clear() {
        ROWS.clear();
    }

    /** Saves the whole store; running the result puts it back (a transaction's rollback). */
    static Runnable snapshot() {
        final Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
        final Map<RealmObject, Object[]> saved = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : ROWS.entrySet()) {
            rows.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject row : entry.getValue()) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size() * 2];
                for (int i = 0; i < fields.size(); i++) {
                    Object value = get(fields.get(i), row);
                    values[2 * i] = value;
                    values[2 * i + 1] = value instanceof RealmList ? new ArrayList<>((List<?>) value) : null;
                }
                saved.put(row, values);
            }
        }
        return () -> {
            ROWS.clear();
            ROWS.putAll(rows);
            for (Map.Entry<RealmObject, Object[]> entry : saved.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                Object[] values = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), entry.getKey(), values[2 * i]);
                    if (values[2 * i + 1] != null) {
                        @SuppressWarnings("unchecked")
                        List<Object> list = (List<Object>) values[2 * i];
                        list.clear();
                        list.addAll((List<?>) values[2 * i + 1]);
                    }
                }
            }
        };
    }

    private static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, transient and synthetic fields are skipped. The @Ignore
                    // annotation, which makes Realm Java leave a field out of the schema, is not
                    // checked here, so such a field is stored, copied and restored like any other.
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entity " + clazz.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
