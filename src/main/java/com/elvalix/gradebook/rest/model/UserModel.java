/*
 * Adds a status and first and last names to the gradebook User for a scores row's student. Unknown
 * keys are skipped and null names are omitted on output.
 */
package com.elvalix.gradebook.rest.model;

import com.elvalix.gradebook.network.model.get.grade_book.User;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The student of a gradebook scores row: a user with a status (1 is an active user) and names.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserModel extends User {

    /**
     * A primitive int, so a missing "status" reads as 0, not 1, and NON_NULL still writes it.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getFirstName() { return firstName; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public String getLastName() { return lastName; }

    public void setLastName(String lastName) { this.lastName = lastName; }
}
