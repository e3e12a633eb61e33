package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the acts of net.api.User: login, profile, needs, docking, reviews, collections,
 * sign-in codes, the organisation's assistants and the service provider's data.
 */
final class UserActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCU000001", r -> { // getPersonalData
            JsonObject u = user(r);
            return with(pick(u, "name", "mobile", "company", "check_flag", "service_flag", "service_id"), "member_logo", abs(r, str(u, "member_logo")));
        });
        acts.put("OCSCU000002", r -> form(r, "person", user(r))); // getPersonData
        acts.put("OCSCU000003", r -> { // updatePersonData
            JsonObject u = user(r), values = read(r, "person");
            values.keySet().forEach(field -> u.add(field, values.get(field)));
            return null;
        });
        acts.put("OCSCU000004", this::submitNeeds);
        acts.put("OCSCU000005", r -> { // evaluate
            String member = member(r), content = s(r, "content").trim();
            JsonObject item = item(r, s(r, "model_id"), s(r, "id"));
            if (content.isEmpty() && s(r, "star").isEmpty()) throw new ActError(1, "请输入评价内容");
            arr(item, "comments").add(o("moment_id", "M" + next(r), "member_id", member, "target_id", s(r, "target_id"),
                    "star", s(r, "star"), "context", content, "created_at", now()));
            return new JsonObject();
        });
        acts.put("OCSCU000006", r -> { // sweepCode: signs in to the activity of the code
            String member = member(r);
            JsonObject item = find(arr(r, "items"), "sign_code", need(r, "code", "签到码"));
            if (item == null) throw new ActError(1, "无效的签到码");
            JsonObject signup = ActivityActs.signup(r, str(item, "data_id"), member);
            if (signup == null) throw new ActError(1, "您未报名该活动");
            JsonObject order = find(arr(r, "orders"), "order_id", str(signup, "order_id"));
            if (order != null && !"1".equals(str(order, "pay_status"))) throw new ActError(1, "报名费未支付");
            if (signup.get("is_sign").getAsInt() == 0) with(signup, "is_sign", 1, "sign_time", now());
            return with(pick(item, "model_id", "project_id:data_id", "title:data_title"), "context", "签到成功");
        });
        acts.put("OCSCU000007", r -> { // myActivityList
            String member = member(r);
            List<JsonObject> rows = all(arr(r, "signups"), o -> member.equals(str(o, "member_id")));
            for (int i = 0; i < rows.size(); i++) {
                JsonObject signup = rows.get(i);
                rows.set(i, with(info(r, item(r, "108", str(signup, "project_id")), member), "is_sign", signup.get("is_sign"), "sign_time", str(signup, "sign_time")));
            }
            return page(r, rows, null);
        });
        acts.put("OCSCU000008", r -> { // myReviewList: content waiting for review
            if (!"1".equals(str(user(r), "check_flag"))) throw new ActError(1, "无审核权限");
            List<JsonObject> waiting = all(arr(r, "items"), o -> "2".equals(str(o, "statusm_id")));
            List<JsonObject> rows = all(list(waiting), o -> s(r, "type_id").isEmpty() || s(r, "type_id").equals(str(o, "model_id")));
            rows.replaceAll(o -> with(pick(o, "model_id", "data_id", "data_title", "data_time"), "data_type_name", typeName(r, str(o, "model_id"), str(o, "type_id"))));
            return page(r, rows, modules(r, waiting));
        });
        acts.put("OCSCU000023", r -> { // review: approve (flag "1") publishes a waiting item, reject marks it rejected
            if (!"1".equals(str(user(r), "check_flag"))) throw new ActError(1, "无审核权限");
            JsonObject item = item(r);
            if (!"2".equals(str(item, "statusm_id"))) throw new ActError(1, "该内容不在待审核状态");
            item.addProperty("statusm_id", "1".equals(s(r, "flag")) ? "3" : "4");
            return null;
        });
        acts.put("OCSCU000009", r -> { // getCompanyList
            List<JsonObject> rows = all(arr(r, "items"), o -> "113".equals(str(o, "model_id")) && str(o, "data_title").contains(s(r, "name").trim()));
            rows.replaceAll(o -> company(r, o));
            return page(r, rows, null);
        });
        acts.put("OCSCU000010", r -> { // logOut
            user(r).remove("tim_usersig");
            return new JsonObject();
        });
        acts.put("OCSCU000011", r -> { // updateSignUp
            JsonObject signup = ActivityActs.signup(r, s(r, "data_id"), member(r));
            if (signup == null) throw new ActError(1, "您未报名该活动");
            signup.add("values", read(r, "signup"));
            return null;
        });
        acts.put("OCSCU000012", this::dockAction);
        acts.put("OCSCU000013", r -> { // login
            String account = need(r, "account", "账号"), password = need(r, "password", "密码");
            JsonObject u = find(arr(r, "users"), "account", account);
            if (u == null || !password.equals(str(u, "password"))) throw new ActError(1, "账号或密码错误");
            u.addProperty("tim_usersig", UUID.randomUUID().toString());
            return with(pick(u, "member_id", "tim_userid", "tim_usersig"), "tim_appid", r.store.root.get("tim_appid"));
        });
        acts.put("OCSCU000014", r -> { // modifyPassword
            JsonObject u = user(r);
            if (!s(r, "old_password").equals(str(u, "password"))) throw new ActError(1, "原密码错误");
            u.addProperty("password", need(r, "new_password", "新密码"));
            return null;
        });
        acts.put("OCSCU000015", r -> form(r, "assistant", assistant(r, organization(r)))); // getAssistantParam
        acts.put("OCSCU000016", r -> { // saveAssistant
            JsonObject org = organization(r), assistant = assistant(r, org), values = read(r, "assistant");
            if (assistant.size() == 0) arr(org, "assistants").add(with(assistant, "assign_id", "A" + next(r)));
            values.keySet().forEach(field -> assistant.add(field, values.get(field)));
            return null;
        });
        acts.put("OCSCU000017", r -> { // myCollectionList
            String member = member(r), m = s(r, "model_id");
            List<JsonObject> favs = all(arr(r, "items"), o -> has(o, "fav", member));
            List<JsonObject> rows = all(list(favs), o -> m.isEmpty() || model(m).equals(str(o, "model_id")));
            rows.replaceAll(o -> info(r, o, member));
            return page(r, rows, modules(r, favs));
        });
        acts.put("OCSCU000018", r -> { // myDockList: the member's applications
            String member = member(r);
            List<JsonObject> rows = all(arr(r, "docks"), o -> member.equals(str(o, "member_id")));
            for (int i = 0; i < rows.size(); i++) {
                JsonObject dock = rows.get(i), need = item(r, s(r, "model_id"), str(dock, "project_id"));
                rows.set(i, with(pick(dock, "project_id", "data_id", "data_time", "data_context"), "data_status", dock.get("data_status"),
                        "data_title", str(need, "data_title"), "connect_name", str(need, "connect_member"), "connect_mobile", str(need, "connect_tel")));
            }
            return page(r, rows, null);
        });
        acts.put("OCSCU000019", r -> { // myNeedsList
            String member = member(r);
            List<JsonObject> rows = items(r, s(r, "model_id"));
            rows.removeIf(o -> !member.equals(str(o, "owner")));
            rows.replaceAll(o -> info(r, o, member));
            return page(r, rows, null);
        });
        acts.put("OCSCU000020", r -> { // myOrganization
            JsonObject org = organization(r);
            JsonArray assistants = new JsonArray();
            for (JsonElement e : arr(org, "assistants")) {
                JsonArray info = new JsonArray();
                for (JsonElement row : form(r, "assistant", e.getAsJsonObject()).getAsJsonArray("context_data")) {
                    if (!"name".equals(str(row.getAsJsonObject(), "field"))) info.add(pick(row.getAsJsonObject(), "name", "value"));
                }
                assistants.add(with(pick(e.getAsJsonObject(), "name", "assign_id"), "context_data", info));
            }
            return o("name", str(org, "name"), "assistant_data", assistants);
        });
        acts.put("OCSCU000021", r -> { // myServiceInfo
            JsonObject u = user(r);
            if (!"1".equals(str(u, "service_flag"))) throw new ActError(1, "您还不是服务商");
            return arr(item(r, "113", str(u, "service_id")), "rows");
        });
        acts.put("OCSCU000022", r -> { // needsProviderList: who applied for the member's need
            JsonObject need = item(r);
            if (!member(r).equals(str(need, "owner"))) throw new ActError(1, "无权查看");
            List<JsonObject> rows = all(arr(r, "docks"), o -> str(need, "data_id").equals(str(o, "project_id")));
            rows.replaceAll(dock -> { // the applicant as a company (company_id: its service provider, if any)
                JsonObject u = find(arr(r, "users"), "member_id", str(dock, "member_id"));
                return with(pick(u, "company_id:service_id", "company_name:company"), "company_logo", abs(r, str(u, "member_logo")),
                        "company_introduction", str(u, "name") + " " + str(u, "mobile"));
            });
            return page(r, rows, null);
        });
    }

    /**
     * @return tabs {type_id: module id, info_type: module name} of the modules of these items
     */
    private static JsonArray modules(Request r, List<JsonObject> items) {
        Set<String> ids = new LinkedHashSet<>();
        items.forEach(o -> ids.add(str(o, "model_id")));
        return tabs(r.store.root.getAsJsonObject("modules"), ids);
    }

    /**
     * submitNeeds: a new need (conneed_id "0"/"") or an edit of the member's own; either waits for review
     */
    private Object submitNeeds(Request r) throws ActError {
        JsonObject u = user(r), values = read(r, "needs"), need;
        String id = s(r, "conneed_id");
        if (id.isEmpty() || id.equals("0")) {
            need = o("model_id", "121", "data_id", next(r), "owner", str(u, "member_id"), "athor", str(u, "name"), "data_source", str(u, "company"), "data_time", now());
            arr(r, "items").add(need);
        } else {
            need = item(r, "121", id);
            if (!str(u, "member_id").equals(str(need, "owner"))) throw new ActError(1, "无权修改此需求");
        }
        for (String field : values.keySet()) need.add(field, values.get(field));
        with(need, "data_introduction", str(values, "content"), "statusm_id", "2");
        JsonElement sent = r.data.get("organization_data");
        if (sent != null && sent.isJsonArray() && sent.getAsJsonArray().size() > 0) {
            JsonArray orgs = new JsonArray();
            sent.getAsJsonArray().forEach(e -> orgs.add(str(e.getAsJsonObject(), "sn")));
            need.add("orgs", orgs);
        }
        return o("tip_message", "需求提交成功，请耐心等待审核");
    }

    /**
     * dockActionExec2 by the applicant: 4 start service (from 1), 5 cancel (from 1 or 4), 6 confirm done (from 4 or 6, → 7)
     */
    private Object dockAction(Request r) throws ActError {
        String member = member(r);
        JsonObject dock = find(arr(r, "docks"), o -> s(r, "data_id").equals(str(o, "data_id"))
                && s(r, "project_id").equals(str(o, "project_id")) && member.equals(str(o, "member_id")));
        if (dock == null) throw new ActError(1, "对接记录不存在");
        int status = dock.get("data_status").getAsInt(), action = num(r, "action");
        int next = action == 4 && status == 1 ? 4 : action == 5 && (status == 1 || status == 4) ? 5
                : action == 6 && (status == 4 || status == 6) ? 7 : -1;
        if (next < 0) throw new ActError(1, "当前状态不能执行此操作");
        dock.addProperty("data_status", next);
        return null;
    }

    private static JsonObject organization(Request r) throws ActError {
        JsonObject org = r.store.root.getAsJsonObject("organization");
        if (!member(r).equals(str(org, "owner"))) throw new ActError(1, "您还没有组织");
        return org;
    }

    /**
     * @return the assistant named by assign_id, or a new empty one when assign_id is empty
     */
    private static JsonObject assistant(Request r, JsonObject org) throws ActError {
        if (s(r, "assign_id").isEmpty()) return new JsonObject();
        JsonObject assistant = find(arr(org, "assistants"), "assign_id", s(r, "assign_id"));
        if (assistant == null) throw new ActError(1, "助理不存在");
        return assistant;
    }
}
