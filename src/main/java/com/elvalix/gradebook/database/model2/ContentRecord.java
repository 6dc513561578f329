package com.elvalix.gradebook.database.model2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.s1;

/**
 * Realm-stored title and description, with no public getters or setters of its own. Access goes
 * through the realm accessors.
 */
public class ContentRecord extends RealmObject

implements s1 {
    private String title;
    private String description;

    /**
     * Managed proxies are initialised here, and plain instances skip this step.
     */
    public ContentRecord(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).D();
        }
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }
}
