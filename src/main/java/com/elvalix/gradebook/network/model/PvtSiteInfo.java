/*
 * Holds site settings as public fields that all start null until a caller assigns them.
 */
package com.elvalix.gradebook.network.model;

import java.io.Serializable;
import java.util.HashMap;

public class PvtSiteInfo implements Serializable {

    /**
     * Fixed so Java serialization treats stored instances as compatible with this class.
     */
    private static final long serialVersionUID = 1L;

    public String s3BucketName = null;

    public HashMap<String, String> s3DirMappings = null;

    public HashMap<String, String> whitelistTerms = null;

    public String siteId = null;
}
