package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the acts of net.api.Affair: the affair form, its submission and the member's affairs.
 */
final class AffairActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCF000001", r -> { // getAddAffairParam
            user(r);
            return form(r, "affair", new JsonObject());
        });
        acts.put("OCSCF000002", r -> { // submitAffair
            String member = member(r);
            arr(r, "affairs").add(with(read(r, "affair"), "member_id", member, "created_at", now()));
            return null;
        });
        acts.put("OCSCF000003", r -> { // myAffairList
            String member = member(r);
            List<JsonObject> rows = all(arr(r, "affairs"), o -> member.equals(str(o, "member_id")));
            rows.replaceAll(o -> pick(o, "title", "type", "time"));
            return list(rows);
        });
    }
}
