/*
 * Holds one cookie's name, value, domain and path as a JSON model for Jackson. There are no
 * setters, so when reading, Jackson fills the annotated private fields, and callers read them back
 * through the getters.
 */
package com.elvalix.gradebook.rest.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out of the written JSON, and the fields that are present appear in the
 * listed order whatever their declaration order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"cookie_name", "cookie_value", "domain", "path"})
public class CookieModel {

    @JsonProperty("cookie_name")
    private String cookieName;
    @JsonProperty("cookie_value")
    private String cookieValue;
    @JsonProperty("domain")
    private String domain;
    @JsonProperty("path")
    private String path;

    /**
     * @return
     *     The cookieName
     */
    @JsonProperty("cookie_name")
    public String getCookieName() {
        return cookieName;
    }

    /**
     * @return
     *     The cookieValue
     */
    @JsonProperty("cookie_value")
    public String getCookieValue() {
        return cookieValue;
    }

    /**
     * @return
     *     The domain
     */
    @JsonProperty("domain")
    public String getDomain() {
        return domain;
    }

    /**
     * @return
     *     The path
     */
    @JsonProperty("path")
    public String getPath() {
        return path;
    }

}
