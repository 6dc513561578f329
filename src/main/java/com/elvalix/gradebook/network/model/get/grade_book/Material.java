/*
 * Binds one material item from gradebook JSON. It holds identifiers and text, an author, status
 * flags and numbers, and nested objects for data, votes, classrooms, grade scheme, time after
 * deadline, actions and rubric, each bound by its own class during the same read. Every getter
 * returns exactly what Jackson or the matching setter stored, with no checks or conversions. Most
 * accessors carry their own @JsonProperty name, but teams and scorePublished rely only on the name
 * set on the field.
 */
package com.elvalix.gradebook.network.model.get.grade_book;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The order list controls key order on write. grade_scheme and teams are not listed, so Jackson
 * writes them after the listed keys. Unknown keys are ignored on read, and null reference fields
 * are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "title",
        "qid",
        "type",
        "bundle",
        "created",
        "changed",
        "web_url",
        "user",
        "status",
        "quiz_view",
        "visibility",
        "grading_component",
        "competency",
        "edit_access",
        "scorm",
        "data",
        "votes",
        "classrooms",
        "description",
        "published",
        "deadline",
        "time_after_deadline",
        "actions",
        "rubric",
        "assessment_type",
        "tagged_posts_count",
        "score_published"
})
public class Material {

    @JsonProperty("title")
    private String title;
    // A primitive int, so a missing "qid" reads as 0, and 0 cannot be told apart from an absent
    // id.
    @JsonProperty("qid")
    private int qid;
    @JsonProperty("type")
    private String type;
    @JsonProperty("bundle")
    private String bundle;
    // Stored as the plain int that was read, with no conversion to any date type, and the same
    // holds for changed.
    @JsonProperty("created")
    private int created;
    @JsonProperty("changed")
    private int changed;
    @JsonProperty("web_url")
    private String webUrl;
    // This field and the other nested objects, data, votes, classrooms, time_after_deadline,
    // actions and rubric, are built by Jackson through their own classes. Each stays null when its
    // key is absent.
    @JsonProperty("user")
    private User user;
    @JsonProperty("status")
    private int status;
    // The booleans quizView, competency, editAccess, scorm and scorePublished read as false when
    // absent. They are always written, since NON_NULL skips only nulls.
    @JsonProperty("quiz_view")
    private boolean quizView;
    @JsonProperty("visibility")
    private String visibility;
    // Typed as Object, so the JSON value keeps whatever form Jackson picks: a map for an object, a
    // list for an array, or a String, number, Boolean or null. Callers have to test its type
    // before casting.
    @JsonProperty("grading_component")
    private Object gradingComponent;
    @JsonProperty("competency")
    private boolean competency;
    @JsonProperty("edit_access")
    private boolean editAccess;
    @JsonProperty("scorm")
    private boolean scorm;
    @JsonProperty("data")
    private Data data;
    @JsonProperty("votes")
    private Votes votes;
    // Null rather than an empty list when "classrooms" is missing, so iterate only after a null
    // check.
    @JsonProperty("classrooms")
    private List<Classroom> classrooms = null;
    @JsonProperty("description")
    private String description;
    // Uses MaterialGradeScheme rather than the GradebookGradeScheme used at the gradebook level.
    // The two differ in how they hold nid and whether they carry grades.
    @JsonProperty("grade_scheme")
    private MaterialGradeScheme gradeScheme;
    @JsonProperty("time_after_deadline")
    private TimeAfterDeadline timeAfterDeadline;
    // A single Actions object here, unlike FinalScore, whose "actions" key holds a list of
    // FinalScoreAction.
    @JsonProperty("actions")
    private Actions actions;
    @JsonProperty("rubric")
    private Rubric rubric;
    @JsonProperty("assessment_type")
    private String assessmentType;
    // Kept as a String, so under Jackson's default coercion a numeric JSON value arrives as its
    // text, for example 5 becomes "5". Arithmetic needs Integer.parseInt first.
    @JsonProperty("tagged_posts_count")
    private String taggedPostsCount;
    // Only this field names the "score_published" key, and Jackson carries the name to
    // isScorePublished and setScorePublished. Giving those methods a different annotation would
    // split the property in two.
    @JsonProperty("score_published")
    private boolean scorePublished;
    // Declared as ArrayList rather than List, so Jackson builds an ArrayList of Integer, and any
    // setter argument must be an ArrayList too. The JSON key comes from this field annotation
    // alone, because the accessors have none.
    @JsonProperty("teams")
    private ArrayList<Integer> teams;

    /**
     *
     * @return
     * The actions
     */
    @JsonProperty("actions")
    public Actions getActions() {
        return actions;
    }

    /**
     *
     * @return
     * The assessmentType
     */
    @JsonProperty("assessment_type")
    public String getAssessmentType() {
        return assessmentType;
    }

    /**
     *
     * @return
     * The bundle
     */
    @JsonProperty("bundle")
    public String getBundle() {
        return bundle;
    }

    /**
     *
     * @return
     * The changed
     */
    @JsonProperty("changed")
    public int getChanged() {
        return changed;
    }

    /**
     *
     * @return
     * The classrooms
     */
    @JsonProperty("classrooms")
    public List<Classroom> getClassrooms() {
        return classrooms;
    }

    /**
     *
     * @return
     * The created
     */
    @JsonProperty("created")
    public int getCreated() {
        return created;
    }

    /**
     *
     * @return
     * The data
     */
    @JsonProperty("data")
    public Data getData() {
        return data;
    }

    /**
     *
     * @return
     * The description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     *
     * @return
     * The gradeScheme
     */
    @JsonProperty("grade_scheme")
    public MaterialGradeScheme getGradeScheme() {
        return gradeScheme;
    }

    /**
     *
     * @return
     * The gradingComponent
     */
    @JsonProperty("grading_component")
    public Object getGradingComponent() {
        return gradingComponent;
    }

    /**
     *
     * @return
     * The qid
     */
    @JsonProperty("qid")
    public int getQid() {
        return qid;
    }

    /**
     *
     * @return
     * The rubric
     */
    @JsonProperty("rubric")
    public Rubric getRubric() {
        return rubric;
    }

    /**
     *
     * @return
     * The status
     */
    @JsonProperty("status")
    public int getStatus() {
        return status;
    }

    /**
     *
     * @return
     * The taggedPostsCount
     */
    @JsonProperty("tagged_posts_count")
    public String getTaggedPostsCount() {
        return taggedPostsCount;
    }

    /**
     *
     * @return
     * The teams
     */
    public ArrayList<Integer> getTeams() {
        // Returns the stored list itself, so edits made by the caller change this Material's
        // teams.
        return teams;
    }

    /**
     *
     * @return
     * The timeAfterDeadline
     */
    @JsonProperty("time_after_deadline")
    public TimeAfterDeadline getTimeAfterDeadline() {
        return timeAfterDeadline;
    }

    /**
     *
     * @return
     * The title
     */
    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return
     * The type
     */
    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     *
     * @return
     * The user
     */
    @JsonProperty("user")
    public User getUser() {
        return user;
    }

    /**
     *
     * @return
     * The visibility
     */
    @JsonProperty("visibility")
    public String getVisibility() {
        return visibility;
    }

    /**
     *
     * @return
     * The votes
     */
    @JsonProperty("votes")
    public Votes getVotes() {
        return votes;
    }

    /**
     *
     * @return
     * The webUrl
     */
    @JsonProperty("web_url")
    public String getWebUrl() {
        return webUrl;
    }

    /**
     *
     * @return
     * The competency
     */
    @JsonProperty("competency")
    public boolean isCompetency() {
        return competency;
    }

    /**
     *
     * @return
     * The editAccess
     */
    @JsonProperty("edit_access")
    public boolean isEditAccess() {
        return editAccess;
    }

    /**
     *
     * @return
     * The quizView
     */
    @JsonProperty("quiz_view")
    public boolean isQuizView() {
        return quizView;
    }

    /**
     *
     * @return
     * The scorePublished
     */
    public boolean isScorePublished() {
        return scorePublished;
    }

    @JsonProperty("scorm")
    public boolean isScorm() {
        return scorm;
    }

    /**
     *
     * @param actions
     * The actions
     */
    @JsonProperty("actions")
    public void setActions(Actions actions) {
        this.actions = actions;
    }

    /**
     *
     * @param assessmentType
     * The assessmentType
     */
    @JsonProperty("assessment_type")
    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    /**
     *
     * @param bundle
     * The bundle
     */
    @JsonProperty("bundle")
    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    /**
     *
     * @param changed
     * The changed
     */
    @JsonProperty("changed")
    public void setChanged(int changed) {
        this.changed = changed;
    }

    /**
     *
     * @param classrooms
     * The classrooms
     */
    @JsonProperty("classrooms")
    public void setClassrooms(List<Classroom> classrooms) {
        this.classrooms = classrooms;
    }

    /**
     *
     * @param competency
     * The competency
     */
    @JsonProperty("competency")
    public void setCompetency(boolean competency) {
        this.competency = competency;
    }

    /**
     *
     * @param created
     * The created
     */
    @JsonProperty("created")
    public void setCreated(int created) {
        this.created = created;
    }

    /**
     *
     * @param data
     * The data
     */
    @JsonProperty("data")
    public void setData(Data data) {
        this.data = data;
    }

    /**
     *
     * @param description
     * The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @param editAccess
     * The editAccess
     */
    @JsonProperty("edit_access")
    public void setEditAccess(boolean editAccess) {
        this.editAccess = editAccess;
    }

    /**
     *
     * @param gradeScheme
     * The gradeScheme
     */
    @JsonProperty("grade_scheme")
    public void setGradeScheme(MaterialGradeScheme gradeScheme) {
        this.gradeScheme = gradeScheme;
    }

    /**
     *
     * @param gradingComponent
     * The gradingComponent
     */
    @JsonProperty("grading_component")
    public void setGradingComponent(Object gradingComponent) {
        this.gradingComponent = gradingComponent;
    }

    /**
     *
     * @param qid
     * The qid
     */
    @JsonProperty("qid")
    public void setQid(int qid) {
        this.qid = qid;
    }

    /**
     *
     * @param quizView
     * The quizView
     */
    @JsonProperty("quiz_view")
    public void setQuizView(boolean quizView) {
        this.quizView = quizView;
    }

    /**
     *
     * @param rubric
     * The rubric
     */
    @JsonProperty("rubric")
    public void setRubric(Rubric rubric) {
        this.rubric = rubric;
    }

    /**
     *
     * @param scorePublished
     * The scorePublished
     */
    public void setScorePublished(boolean scorePublished) {
        this.scorePublished = scorePublished;
    }

    /**
     *
     * @param scorm
     * The scorm
     */
    @JsonProperty("scorm")
    public void setScorm(boolean scorm) {
        this.scorm = scorm;
    }

    /**
     *
     * @param status
     * The status
     */
    @JsonProperty("status")
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     *
     * @param taggedPostsCount
     * The taggedPostsCount
     */
    @JsonProperty("tagged_posts_count")
    public void setTaggedPostsCount(String taggedPostsCount) {
        this.taggedPostsCount = taggedPostsCount;
    }

    // Keeps the caller's list instance as given, so later changes to that list show through
    // getTeams.
    public void setTeams(ArrayList<Integer> teams) {
        this.teams = teams;
    }

    /**
     *
     * @param timeAfterDeadline
     * The timeAfterDeadline
     */
    @JsonProperty("time_after_deadline")
    public void setTimeAfterDeadline(TimeAfterDeadline timeAfterDeadline) {
        this.timeAfterDeadline = timeAfterDeadline;
    }

    /**
     *
     * @param title
     * The title
     */
    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     *
     * @param type
     * The type
     */
    @JsonProperty("type")
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @param user
     * The user
     */
    @JsonProperty("user")
    public void setUser(User user) {
        this.user = user;
    }

    /**
     *
     * @param visibility
     * The visibility
     */
    @JsonProperty("visibility")
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     *
     * @param votes
     * The votes
     */
    @JsonProperty("votes")
    public void setVotes(Votes votes) {
        this.votes = votes;
    }

    /**
     *
     * @param webUrl
     * The webUrl
     */
    @JsonProperty("web_url")
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
