/*
 * Part of the stand-in server (see StandInServer): a student's row of the gradebook, built from
 * the scores it holds.
 */
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class Scores {

    private Scores() {
    }

    static ObjectNode row(StandInServer.Request r, ObjectNode state, int classroom, int uid) {
        ObjectNode user = Data.user(state, uid);
        ObjectNode row = state.objectNode();
        ObjectNode u = row.putObject("user");
        u.put("uid", uid);
        u.put("status", user.path("status").asInt(1));
        u.put("first_name", user.get("first_name").asText());
        u.put("last_name", user.get("last_name").asText());
        u.put("real_name", user.get("real_name").asText());
        u.putObject("user_profile_image").put("path", Routes.media(r, user));
        ArrayNode scores = row.putArray("assessment_scores");
        for (ObjectNode quiz : Data.where(state, "quizzes", "classroom", classroom)) {
            for (ObjectNode score : Data.where(state, "scores", "qid", quiz.get("qid").asInt())) {
                if (score.get("uid").asInt() != uid) {
                    continue;
                }
                ObjectNode s = scores.addObject();
                s.put("qid", score.get("qid").asInt());
                s.put("sid", score.get("sid").asText());
                s.set("score", score.get("score"));
                s.set("weighted_score", score.get("weighted_score"));
                if (score.hasNonNull("grade")) {
                    s.putObject("grade").put("title", score.get("grade").asText());
                }
                s.set("preferred_asid", score.get("preferred_asid"));
                s.put("published", score.path("published").asBoolean(true));
                s.put("record_nid", score.path("record_nid").asInt());
                s.set("submission_date", score.get("submission_date"));
            }
        }
        ArrayNode components = row.putArray("grading_component_scores");
        for (ObjectNode component : Data.where(state, "component_scores", "uid", uid)) {
            if (component.get("classroom").asInt() == classroom) {
                components.addObject().put("nid", component.get("nid").asText()).put("score", component.get("score").asText());
            }
        }
        // Once a classroom publishes final scores, every student has one, empty until given.
        for (ObjectNode fin : Data.where(state, "final_scores", "classroom", classroom)) {
            if (fin.get("uid").asInt() == uid) {
                row.putObject("final_score").put("score", fin.get("score").asText())
                        .put("published", fin.get("published").asBoolean()).put("grade", fin.get("grade").asText());
            } else if (!row.has("final_score")) {
                row.putObject("final_score").put("score", "").put("published", true).put("grade", "");
            }
        }
        return row;
    }

    /** The stored score with this id. */
    static ObjectNode byId(ObjectNode state, String sid) {
        return Data.first(state, "scores", "sid", sid);
    }
}
