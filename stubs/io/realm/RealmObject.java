/*
 * Stand-in for Realm Java's RealmObject: the base class of the stored models. The Realm
 * stand-in stores the model objects themselves, so it needs nothing from them.
 */
package io.realm;

public abstract class RealmObject {
}
