package com.elvalix.gradebook.network.model.submission;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.TreeMap;

/**
 * The body of a score update: the score id, the typed score out of its maximum, the grade, and for
 * rubric grading the points given per criterion. Null parts are left out.
 */
@JsonPropertyOrder({"sid", "score", "grade", "rubric"})
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GradeSubmission {
    @JsonProperty("sid")
    private final String sid;
    @JsonProperty("score")
    private final ScoreDetail score;
    @JsonProperty("grade")
    private final String grade;
    @JsonProperty("rubric")
    private AttemptDetail rubric;

    // Callers pass the typed score, its maximum, the assessment bundle, the classroom, the grade
    // and the score id, in that order.
    public GradeSubmission(String quizId, double userScore, String sid, int classroomNId, String grade, String rubric) {
        this.score = new ScoreDetail(quizId, userScore, sid, classroomNId);
        this.grade = grade;
        this.sid = rubric;
    }

    // Returns this for chaining, with the rubric points attached.
    public GradeSubmission withAttempt(int rubricId, int uid, int quizId, String sid, double totalUserPoints, int vid, TreeMap<Integer, Double> points){
        this.rubric = new AttemptDetail(rubricId, uid, quizId, sid, totalUserPoints, vid, points);
        return this;
    }

    @JsonPropertyOrder({"numerator", "aid", "quizng_bundle", "denominator", "classRoomId"})
    private static class ScoreDetail{
        @JsonProperty("numerator") final String numerator;
        @JsonProperty("aid") String aid;
        @JsonProperty("quizng_bundle") final String bundle;
        @JsonProperty("denominator") final double denominator;
        @JsonProperty("classRoomId") final int classRoomId;

        ScoreDetail(String quizId, double userScore, String sid, int classroomNId){
            this.numerator = quizId;
            this.denominator = userScore;
            this.bundle = sid;
            this.classRoomId = classroomNId;
        }
    }

    @JsonPropertyOrder({"rubricId", "uid", "quizId", "sid", "vid", "totalUserPoints", "points"})
    private static class AttemptDetail{
        @JsonProperty("rubricId") final int rubricId;
        @JsonProperty("uid") final int uid;
        @JsonProperty("quizId") final int quizId;
        @JsonProperty("sid") final String sid;
        @JsonProperty("vid") final int vid;
        @JsonProperty("totalUserPoints") final double totalUserPoints;
        @JsonProperty("points") final TreeMap<Integer, Double> points;

        private AttemptDetail(int rubricId, int uid, int quizId, String sid, double totalUserPoints, int vid, TreeMap<Integer, Double> points){
            this.rubricId = rubricId;
            this.uid = uid;
            this.quizId = quizId;
            this.sid = sid;
            this.totalUserPoints = totalUserPoints;
            this.vid = vid;
            this.points = points;
        }
    }
}
