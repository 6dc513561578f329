/*
 * Realm object holding a title and a description, reachable only through its realmGet$ and
 * realmSet$ methods; it declares no primary key and no plain getters or setters.
 */
package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class ContentRecord extends RealmObject

{
    private String title;
    private String description;

    public ContentRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String realmGet$description() {
        return description;
    }

    public String realmGet$title() {
        return title;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }
}
