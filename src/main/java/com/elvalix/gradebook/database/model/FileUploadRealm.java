/*
 * Persists upload bookkeeping for one offline test as a Realm row: a user id plus evidence and
 * upload counts, keyed by offlineTestId and exposed through plain getters and setters.
 */
package com.elvalix.gradebook.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FileUploadRealm extends RealmObject {
    /**
     * Spells the primary-key field name as a string, matching the field below.
     */
    public static final String OFFLINE_TEST_ID = "offlineTestId";
    @PrimaryKey
    private long offlineTestId;
    private long userId;
    private int evidenceCount;
    private int uploadCount;

    public long getOfflineTestId() {
        return offlineTestId;
    }

    public void setOfflineTestId(long offlineTestId) {
        this.offlineTestId = offlineTestId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getEvidenceCount() {
        return evidenceCount;
    }

    public void setEvidenceCount(int evidenceCount) {
        this.evidenceCount = evidenceCount;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }
}
