/*
 * Stand-in for Realm Java's RealmList: the list type of a model's to-many fields.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
