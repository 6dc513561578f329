/*
 * Gathers the values of a JSON object with arbitrary keys into one list: the any-setter drops each
 * key and appends its value, read as a QuizngItem, in parser order.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonRootName("quizng")
public class Quizng {
    private List<QuizngItem> quizngItemList = new ArrayList<>();

    /**
     * Returns the list itself, so changes made by a caller show up in this object.
     */
    public List<QuizngItem> getQuizngItemList() {
        return quizngItemList;
    }

    @JsonAnySetter
    public void setQuizngItemList(String key, QuizngItem quizngItem) {
        this.quizngItemList.add(quizngItem);
    }

}
