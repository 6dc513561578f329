/*
 * Collects the values of the grades JSON object into a list of Grade, since its keys vary and
 * cannot be bound to fixed fields.
 */
package com.elvalix.gradebook.network.model.get.grade_scheme;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Grades {

    private List<Grade> gradeList = new ArrayList<>();

    public List<Grade> getGradeList() {
        return gradeList;
    }

    /**
     * Called once per key: the key is dropped and each value is appended in reading order.
     * getGradeList() returns this live field, so changes made through it alter this object.
     */
    @JsonAnySetter
    public void setGradeList(String key, Grade grade) {
        this.gradeList.add(grade);
    }
}
