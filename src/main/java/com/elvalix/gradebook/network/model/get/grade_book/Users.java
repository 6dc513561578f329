/*
 * Gathers the values of a JSON object with varying keys into a list, one entry per key, in the
 * order Jackson reads them.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName(value = "users")
public class Users {

    private List<UserItem> userItemList = new ArrayList<>();

    public List<UserItem> getUserItemList() {
        return userItemList;
    }

    /**
     * With an any-setter present, every key not otherwise bound comes here instead of being
     * ignored. The key is discarded, and a repeated key adds a second entry rather than replacing
     * the first.
     */
    @JsonAnySetter
    public void setUserItemList(String key, UserItem userItem) {
        userItemList.add(userItem);
    }
}
