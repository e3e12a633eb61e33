package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for net.api.Message: the member's messages (own and to all), newest first, with the
 * unread flag per member.
 */
final class MessageActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCM000001", r -> { // myMessageList
            String member = member(r), type = s(r, "type_id");
            List<JsonObject> rows = all(mine(r, member), o -> type.isEmpty() || type.equals(str(o, "type_id")));
            rows.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
            rows.replaceAll(o -> with(pick(o, "data_id", "model_id", "project_id", "data_title", "data_introduction", "created_at"),
                    "data_type_name", typeName(r, "message", str(o, "type_id")), "readflag", has(o, "read", member) ? "0" : "1"));
            return page(r, rows, types(r, "message"));
        });
    }

    /**
     * @return the messages to the member and to all
     */
    static JsonArray mine(Request r, String member) {
        return list(all(arr(r, "messages"), o -> str(o, "member_id").isEmpty() || member.equals(str(o, "member_id"))));
    }
}
