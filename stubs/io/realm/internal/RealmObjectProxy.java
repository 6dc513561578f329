/*
 * Stand-in for Realm Java's RealmObjectProxy, the type of the generated managed-object proxies.
 * The Realm stand-in makes no proxies, so no model object is ever one.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
