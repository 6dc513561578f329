/*
 * Maps a type string to an attachment category by substring match, falling back to FILE.
 */
package com.elvalix.gradebook;

/**
 * The type of an attachment, detected from its type string.
 */
public enum AttachmentType {
    IMAGE("image"),
    LINK("link"),
    VIDEO("video"),
    AUDIO("audio"),
    FILE("file"),
    POLL("poll"),
    GIF("gif");

    /**
     * The label argument is not stored.
     */
    AttachmentType(String basetype) {}

    /**
     * Checks run in order and the first match wins, so "image/gif" gives IMAGE. A string that
     * matches none gives FILE, and type must be non-null.
     */
    public static AttachmentType detect(String type) {
        if (type.contains("image")) {
            return IMAGE;
        } else if (type.contains("link")) {
            return LINK;
        } else if (type.contains("video")) {
            return VIDEO;
        } else if (type.contains("audio")) {
            return AUDIO;
        } else if (type.contains("file")) {
            return FILE;
        } else if (type.contains("poll")) {
            return POLL;
        } else if (type.contains("gif")) {
            return GIF;
        }
        return FILE;
    }
}
