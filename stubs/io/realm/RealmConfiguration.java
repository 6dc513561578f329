/*
 * Stand-in for Realm Java's RealmConfiguration: names the database file, under the files folder
 * of the context given to Realm.init, that the in-memory Realm stand-in keeps its objects for.
 */
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final File folder;
        private String name = "default.realm";

        public Builder() {
            folder = Realm.applicationContext().getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** The stand-in keeps no schema on disk, so there is never a migration to need. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(folder, name).getAbsolutePath());
        }
    }
}
