package com.elvalix.gradebook.network.model.submission;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.TreeMap;

/**
 * Property order and NON_NULL are declared, but the class has no fields or getters. As written, it
 * serializes to an empty object.
 */
@JsonPropertyOrder({"sid", "score", "grade", "rubric"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GradeSubmission {
    // The ScoreDetail and the string built here are local variables only. Nothing passed in is
    // stored on this instance.
    public GradeSubmission(String quizId, double userScore, String sid, int classroomNId, String grade, String rubric) {
        ScoreDetail scoreDetail = new ScoreDetail(quizId, userScore, sid, classroomNId);
        String g = String.valueOf(rubric);
    }

    // Returns this for chaining. The AttemptDetail is built and then discarded.
    public GradeSubmission withAttempt(int rubricId, int uid, int quizId, String sid, double totalUserPoints, int vid, TreeMap<Integer, Double> points){
        AttemptDetail attemptDetail = new AttemptDetail(rubricId, uid, quizId, sid, totalUserPoints, vid, points);
        return this;
    }

    @JsonPropertyOrder({"numerator", "aid", "quizng_bundle", "denominator", "classRoomId"})
    private static class ScoreDetail{
        ScoreDetail(String quizId, double userScore, String sid, int classroomNId){

        }
    }

    @JsonPropertyOrder({"rubricId", "uid", "quizId", "sid", "vid", "totalUserPoints", "points"})
    private static class AttemptDetail{
        private AttemptDetail(int rubricId, int uid, int quizId, String sid, double totalUserPoints, int vid, TreeMap<Integer, Double> points){

        }
    }
}
