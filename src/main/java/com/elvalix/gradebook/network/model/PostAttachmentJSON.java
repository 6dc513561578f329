/*
 * Carries an attachment post body as a type string plus a list of key-value maps.
 */
package com.elvalix.gradebook.network.model;

import java.util.ArrayList;
import java.util.HashMap;

public class PostAttachmentJSON {

    public String type;
    public ArrayList<HashMap<String, Object>> data;
}
