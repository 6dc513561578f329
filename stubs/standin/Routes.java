/*
 * Part of the stand-in server (see StandInServer): what it answers to each call the app makes,
 * from and into its in-memory state.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.List;

final class Routes {

    private Routes() {
    }

    static void install(StandInServer s) {
        ObjectNode state = s.state;

        // OAuth: the sign-in page issues a code for the user and sends the browser back to the app.
        s.route("GET", "/oauth/authorize", r -> {
            String name = r.query.get("username");
            if (name == null) {
                String page = "<html><body><form method=\"get\" action=\"/oauth/authorize\">"
                        + hidden("client_id", r.query.get("client_id")) + hidden("redirect_uri", r.query.get("redirect_uri"))
                        + hidden("state", r.query.get("state"))
                        + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                        + "<button type=\"submit\">Sign in</button></form></body></html>";
                return new StandInServer.Raw("text/html", page.getBytes(StandardCharsets.UTF_8));
            }
            ObjectNode user = Data.first(state, "users", "name", name);
            if (!user.get("password").asText().equals(r.query.get("password"))) {
                throw new StandInServer.HttpError(403, "Wrong user name or password");
            }
            String code = s.issueToken(s.codes, user.get("uid").asInt());
            // Unlike an OAuth 2.0 server, this stub does not check client_id or redirect_uri
            // against a registered client, and appends the code after a question mark even when
            // redirect_uri already carries a query string.
            String redirect = r.query.get("redirect_uri") + "?code=" + code
                    + (r.query.get("state") != null ? "&state=" + r.query.get("state") : "");
            throw new StandInServer.HttpError(302, "Signed in", redirect);
        });
        s.route("POST", "/oauth/token/?", r -> {
            Integer uid;
            // Unlike an OAuth 2.0 token endpoint, this stub does not check client credentials or
            // redirect_uri in the form. An unknown grant_type gets a descriptive message in the
            // error field rather than the code unsupported_grant_type.
            if ("authorization_code".equals(r.form("grant_type"))) {
                uid = s.codes.remove(String.valueOf(r.form("code")));
            } else if ("refresh_token".equals(r.form("grant_type"))) {
                uid = s.refreshTokens.remove(String.valueOf(r.form("refresh_token")));
            } else {
                throw new StandInServer.HttpError(400, "Unsupported grant_type " + r.form("grant_type"));
            }
            if (uid == null) {
                throw new StandInServer.HttpError(400, "invalid_grant");
            }
            ObjectNode user = Data.user(state, uid);
            ObjectNode reply = s.object();
            reply.put("access_token", s.issueToken(s.accessTokens, uid));
            reply.put("refresh_token", s.issueToken(s.refreshTokens, uid));
            // Tokens in this stub never expire, whatever expires_in says: they stay valid until
            // the server stops, except that a refresh token is spent when used.
            reply.put("expires_in", StandInServer.TOKEN_LIFETIME);
            reply.put("token_type", "Bearer");
            ObjectNode summary = reply.putObject("user");
            summary.put("uid", String.valueOf(uid));
            summary.put("name", user.get("name").asText());
            ObjectNode detail = summary.putObject("user");
            detail.put("uid", String.valueOf(uid));
            detail.put("real_name", user.get("real_name").asText());
            detail.put("mail", user.get("mail").asText());
            detail.putObject("user_profile_image").put("path", media(r, user));
            return reply;
        });
        s.route("GET", "/oauth-api/permissions.json", r -> r.user().get("permissions"));
        s.route("GET", "/oauth-api/site.json", r -> state.get("site"));
        // The site's log-out page ends the web session and sends the browser on.
        s.route("GET", "/api/log_out.json", r -> {
            throw new StandInServer.HttpError(302, "Logged out", r.query.get("redirect_uri"));
        });
        // The web session follows the access token, then the browser goes on to the page.
        s.route("GET", "/app/merge-session", r -> {
            if (!s.accessTokens.containsKey(String.valueOf(r.query.get("access_token")))) {
                throw new StandInServer.HttpError(403, "Unknown access token");
            }
            String target = r.query.get("redirect_url");
            throw new StandInServer.HttpError(302, "Session merged", target.startsWith("http") ? target
                    : "http://" + r.exchange.getRequestHeaders().getFirst("Host") + target);
        });

        // Classrooms the user teaches or learns in, with what the user may do there.
        s.route("GET", "/app/classroom.json", r -> {
            int uid = r.user().get("uid").asInt();
            ArrayNode list = s.array();
            for (JsonNode room : state.withArray("classrooms")) {
                boolean teaches = Data.contains(room.get("teachers"), uid);
                if (!teaches && !Data.contains(room.get("students"), uid)) {
                    continue;
                }
                String base = "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/";
                ObjectNode c = list.addObject();
                c.put("nid", room.get("nid").asText());
                c.put("name", room.get("name").asText());
                c.put("href", base + "classroom/" + room.get("nid").asText());
                c.put("method", "GET");
                c.put("description", "");
                c.putObject("image").put("href", base + "media/classroom-" + room.get("nid").asText() + ".png");
                c.putObject("cover_image").put("href", base + "media/cover-" + room.get("nid").asText() + ".png");
                c.put("fresh_thoughts", 0);
                ObjectNode permissions = c.putObject("permissions");
                permissions.put("grade quiz answers", teaches && room.get("grading").asBoolean());
                permissions.put("consider as staff", teaches);
            }
            return list;
        });
        s.route("GET", "/app/grade_scheme.json", r -> {
            r.user();
            return state.get("grade_schemes");
        });
        s.route("GET", "/app/grade_scheme/(\\d+).json", r -> {
            r.user();
            return Data.first(state, "grade_schemes", "nid", r.intGroup(1));
        });
        s.route("GET", "/app/cdn-ping.json", r -> {
            r.user();
            return state.get("cdn_cookies");
        });
        // A classroom's gradebook: its sections, assessments and grading components.
        s.route("GET", "/app/classroom/(\\d+)/quizzes.json", r -> {
            r.user();
            int classroom = r.intGroup(1);
            ObjectNode reply = s.object();
            ArrayNode sections = reply.putArray("sections");
            for (ObjectNode section : Data.where(state, "sections", "classroom", classroom)) {
                sections.add(section.deepCopy().without("classroom"));
            }
            ArrayNode quizzes = reply.putArray("quizzes");
            for (ObjectNode quiz : Data.where(state, "quizzes", "classroom", classroom)) {
                quizzes.add(quiz.deepCopy().without("classroom"));
            }
            ArrayNode components = reply.putArray("grading_components");
            for (ObjectNode component : Data.where(state, "grading_components", "classroom", classroom)) {
                components.add(component.deepCopy().without("classroom"));
            }
            if (!Data.where(state, "final_scores", "classroom", classroom).isEmpty()) {
                reply.putObject("final_score").put("published", true);
            }
            return reply;
        });
        // The students of a classroom with their scores, a page at a time (pages start at 1).
        s.route("GET", "/app/classroom/(\\d+)/scores.json", r -> {
            r.user();
            int classroom = r.intGroup(1);
            JsonNode students = Data.first(state, "classrooms", "nid", classroom).get("students");
            int size = Integer.parseInt(r.query.getOrDefault("items_per_page", "10"));
            int page = Integer.parseInt(r.query.getOrDefault("page", "1"));
            ArrayNode rows = s.array();
            for (int i = (page - 1) * size; i < Math.min(students.size(), page * size); i++) {
                rows.add(Scores.row(r, state, classroom, students.get(i).asInt()));
            }
            return rows;
        });

        // A score and grade given in the gradebook or by a rubric.
        StandInServer.Handler saveScore = r -> {
            r.user();
            ObjectNode score = Scores.byId(state, r.group(1));
            JsonNode body = r.json();
            if (body.has("score")) {
                score.set("score", body.get("score").get("numerator"));
            }
            if (body.has("grade")) {
                score.set("grade", body.get("grade"));
            }
            if (body.has("rubric")) {
                score.set("rubric_points", body.get("rubric").get("points"));
            }
            return score;
        };
        s.route("PUT", "/app/score/(\\d+).json", saveScore);
        s.route("POST", "/app/score/(\\d+).json", saveScore);
        s.route("GET", "/app/rubric/(\\d+).json", r -> {
            r.user();
            return Data.first(state, "rubrics", "nid", r.intGroup(1));
        });
        // The points given per criterion for a score, -1 for criteria not rated yet.
        s.route("GET", "/app/rubric/(\\d+)/offline.json", r -> {
            r.user();
            ObjectNode points = s.object();
            JsonNode given = Scores.byId(state, r.query.get("sid")).path("rubric_points");
            for (JsonNode criterion : Data.first(state, "rubrics", "nid", r.intGroup(1)).get("criteria")) {
                String id = criterion.get("id").asText();
                points.set(id, given.has(id) ? given.get(id) : s.mapper.getNodeFactory().numberNode(-1));
            }
            return points;
        });

        // Pictures and media files: a stored object, or a plain picture for names the seed gives.
        s.route("GET", "/media/(.+)", r -> {
            byte[] stored = s.objects.get("media/" + r.group(1));
            return new StandInServer.Raw(stored != null ? "application/octet-stream" : "image/png",
                    stored != null ? stored : Media.PICTURE);
        });
    }

    static String hidden(String name, String value) {
        return value == null ? "" : "<input type=\"hidden\" name=\"" + name + "\" value=\"" + value + "\">";
    }

    /** The full URL of a user's picture on this server. */
    static String media(StandInServer.Request r, JsonNode user) {
        return "http://" + r.exchange.getRequestHeaders().getFirst("Host") + "/" + user.get("picture").asText();
    }
}
