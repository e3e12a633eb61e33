package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the acts of net.api.Activity: sign-ups of an activity (108) and the need form.
 */
final class ActivityActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCA000001", r -> { // getActivityList: who signed up
            user(r);
            String id = str(item(r, "108", s(r, "activity_id")), "data_id");
            List<JsonObject> rows = all(arr(r, "signups"), o -> id.equals(str(o, "project_id")));
            rows.replaceAll(o -> pick(o.getAsJsonObject("values"), "name", "mobile", "company"));
            return page(r, rows, null);
        });
        acts.put("OCSCA000002", r -> { // getEnquiryParam: the need form, empty or of the member's need
            JsonObject need = new JsonObject();
            if (!s(r, "id").isEmpty()) {
                need = item(r, "121", s(r, "id"));
                if (!member(r).equals(str(need, "owner"))) throw new ActError(1, "无权修改此需求");
            }
            JsonArray orgs = new JsonArray();
            for (JsonElement e : arr(r, "organizations")) {
                orgs.add(with(e.getAsJsonObject().deepCopy(), "ischeck", has(need, "orgs", str(e.getAsJsonObject(), "sn"))));
            }
            return with(form(r, "needs", need), "organization_data", orgs);
        });
        acts.put("OCSCA000003", r -> { // signUpParam: the member's earlier answers, else the profile
            JsonObject u = user(r), signup = signup(r, str(item(r), "data_id"), str(u, "member_id"));
            return form(r, "signup", signup == null ? u : signup.getAsJsonObject("values"));
        });
        acts.put("OCSCA000004", r -> { // signUp: a fee makes an unpaid order
            String member = member(r);
            JsonObject item = item(r);
            if (signup(r, str(item, "data_id"), member) != null) throw new ActError(2, "您已报名该活动");
            JsonObject values = read(r, "signup"), signup = o("project_id", str(item, "data_id"), "member_id", member, "is_sign", 0, "sign_time", "", "values", values);
            arr(r, "signups").add(signup);
            if (Double.parseDouble("0" + str(item, "money")) <= 0) return new JsonObject();
            JsonArray rows = new JsonArray();
            rows.add(o("name", "活动", "value", str(item, "data_title")));
            rows.add(o("name", "报名人", "value", str(values, "name")));
            String orderId = "O" + next(r);
            arr(r, "orders").add(o("order_id", orderId, "member_id", member, "order_title", str(item, "data_title") + "报名费", "order_money", str(item, "money"),
                    "order_time", now(), "order_introduction", "活动时间：" + str(item, "startTime"), "pay_status", "0", "rows", rows));
            signup.addProperty("order_id", orderId);
            return o("order_id", orderId);
        });
    }

    static JsonObject signup(Request r, String activityId, String member) {
        return find(arr(r, "signups"), o -> activityId.equals(str(o, "project_id")) && member.equals(str(o, "member_id")));
    }
}
