/*
 * Part of the stand-in server (see StandInServer): lookups in its in-memory state.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

final class Data {

    private Data() {
    }

    /** The rows of a seed list whose field equals the value (numbers compare as text). */
    static List<ObjectNode> where(ObjectNode state, String list, String field, Object value) {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode row : state.withArray(list)) {
            if (row.has(field) && row.get(field).asText().equals(String.valueOf(value))) {
                rows.add((ObjectNode) row);
            }
        }
        return rows;
    }

    static ObjectNode first(ObjectNode state, String list, String field, Object value) {
        List<ObjectNode> rows = where(state, list, field, value);
        if (rows.isEmpty()) {
            throw new StandInServer.HttpError(404, list + " with " + field + " " + value + " not found");
        }
        return rows.get(0);
    }

    static ObjectNode user(ObjectNode state, int uid) {
        return first(state, "users", "uid", uid);
    }

    static boolean contains(JsonNode array, int value) {
        for (JsonNode item : array) {
            if (item.asInt() == value) {
                return true;
            }
        }
        return false;
    }
}
