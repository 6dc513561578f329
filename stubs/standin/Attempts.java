/*
 * Part of the stand-in server (see StandInServer): students' attempts at assignments, offline-test
 * records with their evidence, comments, and the files uploaded to its S3 stand-in. Every change
 * is kept in the state, so that later reads show it.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class Attempts {

    private Attempts() {
    }

    static void install(StandInServer s) {
        ObjectNode state = s.state;

        // Each student's submitted attempts at an assignment, with the one that counts.
        s.route("GET", "/app/quiz/(\\d+)/submissions.json", r -> {
            r.user();
            int qid = r.intGroup(1);
            ArrayNode list = s.array();
            for (ObjectNode score : inClassroom(state, qid, r.query.get("nid"))) {
                int uid = score.get("uid").asInt();
                ObjectNode summary = list.addObject();
                summary.set("user", person(r, state, uid));
                summary.put("max_attempts", 3);
                summary.put("max_score", Data.first(state, "quizzes", "qid", qid).get("max_score").asDouble());
                summary.set("weighted_score", score.get("weighted_score"));
                summary.put("is_published", score.path("published").asBoolean(true));
                summary.set("preferred_asid", score.get("preferred_asid"));
                summary.put("access_all_op", false);
                ArrayNode sets = summary.putArray("answer_sets");
                for (ObjectNode set : Data.where(state, "answer_sets", "qid", qid)) {
                    if (set.get("uid").asInt() != uid) {
                        continue;
                    }
                    ObjectNode a = sets.addObject();
                    a.put("asid", set.get("asid").asText());
                    a.put("is_submitted", true);
                    a.set("created", set.get("created"));
                    a.set("updated", set.get("updated"));
                    a.set("is_delayed", set.get("is_delayed"));
                    a.put("is_graded", set.hasNonNull("score"));
                    a.putArray("scores").addObject().<ObjectNode>set("score", set.get("score")).set("grade", set.get("grade"));
                    ArrayNode answers = a.putArray("answers");
                    for (JsonNode answer : set.get("answers")) {
                        answers.add(answer.get("aid").asText());
                    }
                    if (set.has("proxy_uid")) {
                        a.set("proxy_user", person(r, state, set.get("proxy_uid").asInt()));
                        a.put("proxy_user_uid", set.get("proxy_uid").asText());
                    }
                }
            }
            return list;
        });
        s.route("GET", "/app/answer-set/(\\d+).json", r -> {
            r.user();
            ObjectNode set = Data.first(state, "answer_sets", "asid", r.group(1));
            ObjectNode detail = s.object();
            detail.put("asid", set.get("asid").asText());
            detail.set("is_delayed", set.get("is_delayed"));
            ArrayNode answers = detail.putArray("answers");
            ArrayNode points = s.array();
            for (Map.Entry<String, JsonNode> point : fields(set.path("criteria_points"))) {
                points.addObject().put("cid", point.getKey()).put("points", point.getValue().asDouble());
            }
            for (JsonNode stored : set.get("answers")) {
                ObjectNode answer = (ObjectNode) links(r, stored);
                ObjectNode question = answer.putObject("question");
                question.put("text", "<p>" + Data.first(state, "quizzes", "qid", set.get("qid").asInt()).get("title").asText() + "</p>");
                ObjectNode score = answer.putArray("score").addObject();
                score.put("uid", set.get("uid").asText());
                score.set("score", set.get("score"));
                score.set("criteria_points", points);
                answers.add(answer);
            }
            ObjectNode score = detail.putArray("scores").addObject();
            score.set("user", person(r, state, set.get("uid").asInt()));
            score.set("score", set.get("score"));
            score.set("grade", set.get("grade"));
            score.set("criteria_points", points);
            return detail;
        });
        s.route("DELETE", "/app/answer-set/(\\d+).json", r -> {
            r.user();
            ObjectNode set = Data.first(state, "answer_sets", "asid", r.group(1));
            remove(state, "answer_sets", set);
            return s.object().put("status", "deleted");
        });
        // The rubric's criteria points, the total and the answer set they were given to.
        s.route("POST", "/app/quiz/(\\d+)/grade.json", r -> {
            r.user();
            ObjectNode set = Data.first(state, "answer_sets", "asid", r.form("asid"));
            ObjectNode points = set.putObject("criteria_points");
            for (Map.Entry<String, String> field : r.formFields().entrySet()) {
                if (field.getKey().startsWith("criteria[")) {
                    points.put(field.getKey().replaceAll("\\D", ""), Double.parseDouble(field.getValue()));
                }
            }
            set.put("score", r.form("score"));
            return preferredScore(state, set);
        });
        s.route("POST", "/app/answer/(\\d+)/grade.json", r -> {
            r.user();
            ObjectNode set = setOfAnswer(state, r.group(1));
            set.put("score", r.form("score"));
            return preferredScore(state, set);
        });
        s.route("POST", "/app/answer-set/(\\d+)/grade-scheme.json", r -> {
            r.user();
            ObjectNode set = Data.first(state, "answer_sets", "asid", r.group(1));
            set.put("grade", r.form("value"));
            return preferredScore(state, set);
        });
        // The attempt that counts for the student's score.
        s.route("POST", "/app/quiz/(\\d+)/submission_update.json", r -> {
            r.user();
            ObjectNode set = Data.first(state, "answer_sets", "asid", r.form("asid"));
            scoreOf(state, set).put("preferred_asid", set.get("asid").asText());
            return preferredScore(state, set);
        });

        // Offline tests: each student's record, its evidence and comments.
        s.route("GET", "/app/quiz/(\\d+)/offline-records.json", r -> {
            r.user();
            int qid = r.intGroup(1);
            ObjectNode quiz = Data.first(state, "quizzes", "qid", qid);
            ObjectNode reply = s.object();
            reply.put("qid", qid);
            reply.put("title", quiz.get("title").asText());
            reply.put("bundle", quiz.get("type").asText());
            reply.put("rubric", quiz.get("rubric_nid").asInt() > 0);
            reply.put("rid", quiz.get("rubric_nid").asInt());
            ArrayNode scores = reply.putArray("scores");
            for (ObjectNode score : inClassroom(state, qid, r.query.get("nid"))) {
                ObjectNode row = scores.addObject();
                row.put("sid", score.get("sid").asText());
                row.put("record_id", score.get("record_nid").asInt());
                row.set("score", score.get("score"));
                row.set("grade", score.get("grade"));
                row.set("user", person(r, state, score.get("uid").asInt()));
                row.put("denominator", quiz.get("max_score").asInt());
                row.put("edit", quiz.get("editable").asInt() == 1);
                row.put("score_published", score.path("published").asBoolean(true));
                row.put("has_comments", !Data.where(state, "comments", "record_id", score.get("record_nid").asInt()).isEmpty());
            }
            return reply;
        });
        s.route("GET", "/app/offline-record/(\\d+).json", r -> {
            r.user();
            return record(r, state, r.intGroup(1));
        });
        // Files uploaded to the S3 stand-in become evidence of the record.
        s.route("POST", "/app/offline-record/(\\d+)/evidence.json", r -> {
            int uid = r.user().get("uid").asInt();
            int id = r.intGroup(1);
            for (JsonNode group : s.mapper.readTree(r.form("files"))) {
                for (JsonNode file : group.get("data")) {
                    ObjectNode evidence = file(s, state, file);
                    evidence.put("record_id", id);
                    evidence.put("added_by", uid);
                    state.withArray("evidences").add(evidence);
                }
            }
            return record(r, state, id);
        });
        s.route("POST", "/app/offline-record/(\\d+)/remove-evidence.json", r -> {
            r.user();
            int id = r.intGroup(1);
            JsonNode files = r.exchange.getRequestHeaders().getFirst("Content-Type").contains("json")
                    ? r.json().get("files") : s.mapper.valueToTree(r.formFields().values());
            for (JsonNode fid : files) {
                for (ObjectNode evidence : Data.where(state, "evidences", "fid", fid.asText())) {
                    if (evidence.get("record_id").asInt() == id) {
                        remove(state, "evidences", evidence);
                    }
                }
            }
            return record(r, state, id);
        });

        // Comments on an answer and on an offline record.
        s.route("GET", "/app/answer/(\\d+)/comments.json", r -> {
            r.user();
            return comments(r, state, "aid", r.group(1));
        });
        s.route("GET", "/app/offline-record/(\\d+)/comments.json", r -> {
            r.user();
            return comments(r, state, "record_id", r.group(1));
        });
        s.route("POST", "/app/answer/(\\d+)/comment.json", r ->
                comment(s, r, "acid", "aid", r.group(1), "body"));
        s.route("POST", "/app/offline-record/(\\d+)/comment.json", r ->
                comment(s, r, "cid", "record_id", r.group(1), "message"));
        s.route("POST", "/app/answer/(\\d+)/comments-publish.json", r -> {
            r.user();
            ((ObjectNode) answer(state, r.group(1))).put("feedback_published", "publish".equals(r.form("action")));
            return s.object().put("status", r.form("action"));
        });
        s.route("DELETE", "/app/answer-comment/(\\d+).json", r -> {
            r.user();
            remove(state, "comments", Data.first(state, "comments", "acid", r.group(1)));
            return s.object().put("status", "deleted");
        });
        s.route("POST", "/app/offline-record/(\\d+)/delete-comment.json", r -> {
            r.user();
            remove(state, "comments", Data.first(state, "comments", "cid", r.group(1)));
            return s.object().put("status", "deleted");
        });

        // The S3 stand-in: objects put under the bucket, and read back at the same address.
        s.route("PUT", "/s3/(.+)", r -> {
            if (!r.group(1).startsWith(state.at("/site/amazon_s3/bucket_name").asText() + "/")) {
                throw new StandInServer.HttpError(404, "NoSuchBucket");
            }
            s.objects.put("s3/" + r.group(1), r.body);
            // The ETag goes back in a JSON body as the hex of Arrays.hashCode of the bytes, unlike
            // Amazon S3, which returns an empty body and puts the ETag, an MD5 digest for a
            // single-part upload, in a response header.
            return s.object().put("ETag", Integer.toHexString(java.util.Arrays.hashCode(r.body)));
        });
        s.route("GET", "/s3/(.+)", r -> {
            byte[] stored = s.objects.get("s3/" + r.group(1));
            if (stored == null) {
                throw new StandInServer.HttpError(404, "No object " + r.group(1));
            }
            // Every object comes back as application/octet-stream, unlike Amazon S3, which returns
            // the Content-Type that was stored with the object when it was put.
            return new StandInServer.Raw("application/octet-stream", stored);
        });
        // Documents the site shows in its pages.
        s.route("GET", "/core/file/(\\d+)", r -> {
            String title = r.group(1);
            for (JsonNode file : state.findParents("fid")) {
                if (title.equals(file.get("fid").asText())) {
                    title = file.get("title").asText();
                }
            }
            return new StandInServer.Raw("text/html", ("<html><body><h1>" + title + "</h1></body></html>")
                    .getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The scores of an assessment that belong to students of the classroom. */
    static List<ObjectNode> inClassroom(ObjectNode state, int qid, String classroom) {
        JsonNode students = Data.first(state, "classrooms", "nid", classroom).get("students");
        List<ObjectNode> scores = Data.where(state, "scores", "qid", qid);
        scores.removeIf(score -> !Data.contains(students, score.get("uid").asInt()));
        return scores;
    }

    /** A user as the site describes one in answers, comments and records. */
    static ObjectNode person(StandInServer.Request r, ObjectNode state, int uid) {
        ObjectNode user = Data.user(state, uid);
        ObjectNode p = state.objectNode();
        p.put("uid", uid);
        p.put("name", user.get("name").asText());
        p.put("real_name", user.get("real_name").asText());
        p.put("first_name", user.get("first_name").asText());
        p.put("last_name", user.get("last_name").asText());
        p.put("status", user.path("status").asInt(1));
        p.putObject("user_profile_image").put("path", Routes.media(r, user)).put("href", Routes.media(r, user));
        return p;
    }

    /** A copy in which the site's own paths ("/media/…") become full URLs. */
    static JsonNode links(StandInServer.Request r, JsonNode node) {
        if (node.isTextual() && node.asText().startsWith("/")) {
            return new TextNode("http://" + r.exchange.getRequestHeaders().getFirst("Host") + node.asText());
        }
        JsonNode copy = node.deepCopy();
        if (copy.isObject()) {
            for (Map.Entry<String, JsonNode> field : fields(node)) {
                ((ObjectNode) copy).set(field.getKey(), links(r, field.getValue()));
            }
        } else if (copy.isArray()) {
            for (int i = 0; i < copy.size(); i++) {
                ((ArrayNode) copy).set(i, links(r, node.get(i)));
            }
        }
        return copy;
    }

    static Iterable<Map.Entry<String, JsonNode>> fields(JsonNode node) {
        return () -> node.fields();
    }

    static void remove(ObjectNode state, String list, JsonNode row) {
        ArrayNode rows = state.withArray(list);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) == row) {
                rows.remove(i);
            }
        }
    }

    static ObjectNode scoreOf(ObjectNode state, JsonNode set) {
        for (ObjectNode score : Data.where(state, "scores", "qid", set.get("qid").asInt())) {
            if (score.get("uid").asInt() == set.get("uid").asInt()) {
                return score;
            }
        }
        throw new StandInServer.HttpError(404, "No score for answer set " + set.get("asid"));
    }

    /** The gradebook's score follows the attempt that counts; returns that score. */
    static ObjectNode preferredScore(ObjectNode state, ObjectNode set) {
        ObjectNode score = scoreOf(state, set);
        if (set.get("asid").asText().equals(score.path("preferred_asid").asText())) {
            score.set("score", set.get("score"));
            score.set("grade", set.get("grade"));
        }
        return score;
    }

    static JsonNode answer(ObjectNode state, String aid) {
        for (JsonNode answer : setOfAnswer(state, aid).get("answers")) {
            if (answer.get("aid").asText().equals(aid)) {
                return answer;
            }
        }
        throw new StandInServer.HttpError(404, "No answer " + aid);
    }

    static ObjectNode setOfAnswer(ObjectNode state, String aid) {
        for (JsonNode set : state.withArray("answer_sets")) {
            for (JsonNode answer : set.get("answers")) {
                if (answer.get("aid").asText().equals(aid)) {
                    return (ObjectNode) set;
                }
            }
        }
        throw new StandInServer.HttpError(404, "No answer " + aid);
    }

    /** An offline-test record with its evidence, as the site gives it. */
    static ObjectNode record(StandInServer.Request r, ObjectNode state, int id) {
        ObjectNode score = Data.first(state, "scores", "record_nid", id);
        ObjectNode record = state.objectNode();
        record.put("record_id", id);
        record.put("sid", score.get("sid").asInt());
        record.put("vid", 1);
        record.put("qid", score.get("qid").asInt());
        record.put("rid", Data.first(state, "quizzes", "qid", score.get("qid").asInt()).get("rubric_nid").asText());
        record.set("score", score.get("score"));
        record.put("total_comments", Data.where(state, "comments", "record_id", id).size());
        record.put("comment_published", true);
        record.set("user", person(r, state, score.get("uid").asInt()));
        ArrayNode evidences = record.putArray("evidences");
        for (ObjectNode evidence : Data.where(state, "evidences", "record_id", id)) {
            ObjectNode e = (ObjectNode) links(r, evidence);
            e.remove("record_id");
            if (evidence.has("added_by")) {
                e.set("added_by", person(r, state, evidence.get("added_by").asInt()));
            }
            evidences.add(e);
        }
        record.put("total_evidence_count", evidences.size());
        return record;
    }

    /** A file the app uploaded ({filemime, name, url: "s3://key"}) as the site lists it. */
    static ObjectNode file(StandInServer s, ObjectNode state, JsonNode upload) {
        String path = "/s3/" + state.at("/site/amazon_s3/bucket_name").asText() + "/"
                + upload.get("url").asText().replaceFirst("^s3://", "");
        ObjectNode file = state.objectNode();
        file.put("fid", String.valueOf(s.nextId()));
        file.put("title", upload.get("name").asText());
        file.put("filemime", upload.get("filemime").asText());
        file.put("type", upload.get("filemime").asText().replaceAll("/.*", ""));
        file.put("href", path);
        file.put("preview", path);
        file.putObject("playable").put("mpeg", path);
        return file;
    }

    static ArrayNode comments(StandInServer.Request r, ObjectNode state, String field, String id) {
        ArrayNode list = state.arrayNode();
        for (ObjectNode comment : Data.where(state, "comments", field, id)) {
            list.add(shown(r, state, comment));
        }
        return list;
    }

    static ObjectNode shown(StandInServer.Request r, ObjectNode state, ObjectNode comment) {
        ObjectNode c = (ObjectNode) links(r, comment);
        c.set("user", person(r, state, comment.get("uid").asInt()));
        ArrayNode audios = comment.has("audios") ? (ArrayNode) c.get("audios") : c.putArray("audios");
        c.putObject("attachments").set("audios", audios);
        return c;
    }

    static ObjectNode comment(StandInServer s, StandInServer.Request r, String idField, String owner, String ownerId,
                              String textField) throws java.io.IOException {
        ObjectNode comment = s.state.objectNode();
        comment.put(idField, String.valueOf(s.nextId()));
        comment.put(owner, ownerId);
        comment.put("uid", r.user().get("uid").asInt());
        comment.put(textField, r.form("body"));
        comment.put("created", System.currentTimeMillis() / 1000);
        ArrayNode audios = comment.putArray("audios");
        String attached = r.form("audios");
        if (attached != null && !attached.isEmpty()) {
            for (JsonNode file : s.mapper.readTree(attached).get("data")) {
                audios.add(file(s, s.state, file));
            }
        }
        s.state.withArray("comments").add(comment);
        return shown(r, s.state, comment);
    }
}
