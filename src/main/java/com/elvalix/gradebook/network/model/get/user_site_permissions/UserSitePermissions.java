package com.elvalix.gradebook.network.model.get.user_site_permissions;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The site-wide permissions of the logged-in user, keyed by permission name ("consider as staff",
 * "parent_user", ...).
 */
public class UserSitePermissions {

    private final Map<String, Boolean> permissions = new LinkedHashMap<>();

    @JsonAnyGetter
    public Map<String, Boolean> getPermissions() { return permissions; }

    @JsonAnySetter
    public void setPermission(String name, Boolean value) { permissions.put(name, value); }
}
