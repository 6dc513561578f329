/*
 * Holds one attempt's answer set as Jackson binds it from JSON: its asid identifier, submit and
 * grade flags, timestamps kept as strings, per-user scores and the raw answers. Identity in equals
 * and hashCode rests on the asid alone. compareTo instead orders sets by the numeric value of
 * updated, so a list of them sorts oldest first. Unknown keys are skipped on read, and null fields
 * are left out on write.
 */
package com.elvalix.gradebook.network.model.get.users_assignment_attempts_summary_list;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "asid",
        "is_submitted",
        "created",
        "updated",
        "time_taken",
        "is_delayed",
        "scores",
        "answers",
        "is_graded",
        "proxy_user",
        "proxy_user_uid"
})
public class AnswerSet  implements Comparable<AnswerSet>
{

    @JsonProperty("asid")
    private String asid;
    @JsonProperty("is_submitted")
    private Boolean isSubmitted;
    @JsonProperty("created")
    private String created;
    @JsonProperty("updated")
    private String updated;
    @JsonProperty("time_taken")
    private String timeTaken;
    // Despite the name this holds a number, not a flag. getDelayed and setDelayed carry no
    // annotation, so the is_delayed key is tied to this field's own annotation.
    @JsonProperty("is_delayed")
    private Long isDelayed;
    // Stays null, not empty, when the key is absent, so callers must check before iterating.
    @JsonProperty("scores")
    private List<Score> scores = null;
    @JsonProperty("answers")
    private List<String> answers = null;
    @JsonProperty("is_graded")
    private Boolean isGraded;

    // No key in the property order names this field and it has no annotation; its value comes
    // through setPreferredAsid.
    private String preferredAsid;

    // Fully qualified because this package has its own User class, which Score uses; this one
    // comes from the grade_book model.
    @JsonProperty("proxy_user")
    private com.elvalix.gradebook.network.model.get.grade_book.User proxyUser;
    @JsonProperty("proxy_user_uid")
    private String proxyUserUid;

    @Override
    public boolean equals(Object obj) {
        // Null, another type or a set with no asid never matches.
        if (!(obj instanceof AnswerSet)) return false;
        AnswerSet other = (AnswerSet)obj;
        // hashCode follows the asid, so two sets with the same asid are one in a HashSet or
        // HashMap.
        if(other.getAsid() != null && other.getAsid().equals(this.getAsid()))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getAsid());
    }

    @JsonProperty("answers")
    public List<String> getAnswers() {
        return answers;
    }

    @JsonProperty("asid")
    public String getAsid() {
        return asid;
    }

    @JsonProperty("created")
    public String getCreated() {
        return created;
    }

    public Long getDelayed() {
        return isDelayed;
    }


    @JsonProperty("is_graded")
    public Boolean getIsGraded() {
        return isGraded;
    }

    @JsonProperty("is_submitted")
    public Boolean getIsSubmitted() {
        return isSubmitted;
    }

    public String getPreferredAsid() {
        return preferredAsid;
    }

    @JsonProperty("proxy_user")
    public com.elvalix.gradebook.network.model.get.grade_book.User getProxyUser() {
        return proxyUser;
    }

    @JsonProperty("proxy_user_uid")
    public String getProxyUserUid() {
        return proxyUserUid;
    }

    @JsonProperty("scores")
    public List<Score> getScores() {
        return scores;
    }

    @JsonProperty("time_taken")
    public String getTimeTaken() {
        return timeTaken;
    }

    @JsonProperty("updated")
    public String getUpdated() {
        return updated;
    }

    @JsonProperty("answers")
    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    @JsonProperty("asid")
    public void setAsid(String asid) {
        this.asid = asid;
    }

    @JsonProperty("created")
    public void setCreated(String created) {
        this.created = created;
    }

    public void setDelayed(Long delayed) {
        isDelayed = delayed;
    }
    @JsonProperty("is_graded")
    public void setIsGraded(Boolean isGraded) {
        this.isGraded = isGraded;
    }

    @JsonProperty("is_submitted")
    public void setIsSubmitted(Boolean isSubmitted) {
        this.isSubmitted = isSubmitted;
    }

    public void setPreferredAsid(String preferredAsid) {
        this.preferredAsid = preferredAsid;
    }

    @JsonProperty("proxy_user")
    public void setProxyUser(com.elvalix.gradebook.network.model.get.grade_book.User proxyUser) {
        this.proxyUser = proxyUser;
    }

    @JsonProperty("proxy_user_uid")
    public void setProxyUserUid(String proxyUserUid) {
        this.proxyUserUid = proxyUserUid;
    }

    @JsonProperty("scores")
    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    @JsonProperty("time_taken")
    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    @JsonProperty("updated")
    public void setUpdated(String updated) {
        this.updated = updated;
    }

    // Both updated strings must hold whole numbers. Long.parseLong throws NumberFormatException
    // for null, empty or non-numeric text, so a sort fails at the first bad element. The order is
    // ascending: with this set's updated at "100" and the other's at "200", the other is larger
    // and -1 is returned, which puts this set first.
    @Override
    public int compareTo(AnswerSet o) {

        Long otherUpdated = Long.parseLong(o.getUpdated());
        Long currentUpdated = Long.parseLong(this.getUpdated());

        // Boxed values are compared with equals because == on Long would test identity outside the
        // small cached range.
        if (otherUpdated.equals(currentUpdated)) {
            return 0;
        } else if (otherUpdated > currentUpdated) {
            return -1;
        }
        return 1;

    }
}
