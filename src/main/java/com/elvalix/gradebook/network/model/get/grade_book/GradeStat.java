/*
 * Binds one grade together with the number of users holding it, read from the "grade" and
 * "num_users" keys.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "grade",
        "num_users"
})
public class GradeStat {

    @JsonProperty("grade")
    private String grade;
    // A missing "num_users" key leaves 0. Since the value is primitive it is always written on
    // serialization, unlike a null grade, which NON_NULL omits.
    @JsonProperty("num_users")
    private int numUsers;

    @JsonProperty("grade")
    public String getGrade() {
        return grade;
    }

    @JsonProperty("num_users")
    public int getNumUsers() {
        return numUsers;
    }

    @JsonProperty("grade")
    public void setGrade(String grade) {
        this.grade = grade;
    }

    @JsonProperty("num_users")
    public void setNumUsers(int numUsers) {
        this.numUsers = numUsers;
    }

}
