/*
 * Stand-in for Realm Java's RealmResults: the objects a query found, sortable by field name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RealmResults<E> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz, Collection<E> found) {
        super(found);
        this.clazz = clazz;
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A new, sorted result; nulls come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        RealmResults<E> sorted = new RealmResults<>(clazz, this);
        Collections.sort(sorted, (a, b) -> {
            Comparable x = (Comparable) Realm.get(field, a);
            Comparable y = (Comparable) Realm.get(field, b);
            int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return sortOrder == Sort.ASCENDING ? order : -order;
        });
        return sorted;
    }
}
