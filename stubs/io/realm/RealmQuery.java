/*
 * Stand-in for Realm Java's RealmQuery: equality conditions on field names, added one by one,
 * answered from the objects the Realm stand-in holds.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        // The results are a snapshot of the rows held at this call, unlike Realm, whose findAll
        // results are live and follow later changes to the Realm.
        for (Object row : new ArrayList<>(realm.rows(clazz))) {
            if (accepts(row)) {
                found.add((E) row);
            }
        }
        return new RealmResults<>(clazz, found);
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean accepts(Object row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!matches(Realm.get(fields.get(i), row), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** Numbers match by value whatever their boxed type; anything else by equals. */
    static boolean matches(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }
}
