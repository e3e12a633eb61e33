package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the acts of net.api.Init after the handshake: home, module lists and the details
 * (member_id is absent when logged out).
 */
final class InitActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCI000001", this::home);
        acts.put("OCSCI000002", r -> { // pageList
            String m = s(r, "model_id"), type = s(r, "type_id");
            if (moduleName(r, m).isEmpty()) throw new ActError(1, "未知的模块");
            List<JsonObject> rows = list(r, m);
            rows.removeIf(o -> !type.isEmpty() && !type.equals("0") && !type.equals(str(o, "type_id")));
            rows.replaceAll(o -> info(r, o, s(r, "member_id")));
            return page(r, rows, types(r, model(m)));
        });
        Act enquiry = r -> enquiry(r, item(r));
        acts.put("OCSCI000003", enquiry); // needsDetail
        acts.put("OCSCI000004", enquiry); // enquiryDetail
        acts.put("OCSCI000005", r -> { // getEnquiryConnect: for members of the module
            JsonObject item = item(r);
            if (!OrderActs.paid(r, member(r), str(item, "model_id"), str(item, "data_id"))) throw new ActError(100, "请先开通会员");
            return null;
        });
        acts.put("OCSCI000006", this::interest);
        Act news = r -> { // policyDetail, newsDetail, studySpaceDetail
            JsonObject item = item(r);
            return with(pick(item, "model_id", "project_id:data_id", "title:data_title", "host:data_source", "ceated_at:data_time", "data_introduction"),
                    "member_id", s(r, "member_id"), "type", typeName(r, str(item, "model_id"), str(item, "type_id")),
                    "expload_number", views(item), "favorites_flag", fav(item, s(r, "member_id")), "check_flag", checkFlag(r, item),
                    "context_data", o("title", str(item, "data_title"), "context", pageUrl(r, item, "content")));
        };
        acts.put("OCSCI000007", news);
        acts.put("OCSCI000008", news);
        acts.put("OCSCI000009", news);
        acts.put("OCSCI000010", r -> { // messageDetail
            JsonObject msg = find(MessageActs.mine(r, s(r, "member_id")), o -> s(r, "model_id").equals(str(o, "model_id")) && s(r, "id").equals(str(o, "project_id")));
            if (msg == null) throw new ActError(1, "消息不存在");
            return with(pick(msg, "title:data_title", "ceated_at:created_at", "data_introduction"),
                    "host", typeName(r, "message", str(msg, "type_id")), "expload_number", String.valueOf(arr(msg, "read").size()));
        });
        acts.put("OCSCI000011", r -> { // activityDetail
            JsonObject item = item(r);
            JsonArray pics = new JsonArray();
            pics.add(o("pic_url", abs(r, str(item, "pic"))));
            return with(pick(item, "project_id:data_id", "title:data_title", "startTime", "location"), "top_pic_data", pics);
        });
        acts.put("OCSCI000012", r -> { // showDetail
            JsonObject item = item(r, s(r, "model_id"), s(r, "data_id")), company = find(arr(r, "items"), "data_id", str(item, "company_id"));
            JsonArray companies = new JsonArray();
            if (company != null) companies.add(pick(company, "connect_name", "company_name:data_title", "mobile", "company_id:data_id"));
            return with(pick(item, "title:data_title", "ceated_at:data_time"), "expload_number", views(item),
                    "favorites_flag", fav(item, s(r, "member_id")), "check_flag", checkFlag(r, item), "context_company", companies,
                    "context_data", o("context", pageUrl(r, item, "content")), "context_notice", o("context", pageUrl(r, item, "notice")));
        });
        acts.put("OCSCI000013", r -> { // achievementDetail
            JsonObject item = item(r);
            JsonArray files = arr(item, "files").deepCopy();
            for (JsonElement f : files) f.getAsJsonObject().addProperty("file", abs(r, str(f.getAsJsonObject(), "file")));
            return with(pick(item, "title:data_title", "type:type_name", "ceated_at:data_time", "data_introduction"),
                    "favorites_flag", fav(item, s(r, "member_id")), "context_files", files, "context_evaluate", comments(r, item, s(r, "member_id")));
        });
        acts.put("OCSCI000014", r -> { // serviceProviderDetail
            JsonObject item = item(r, s(r, "model_id"), s(r, "company_id"));
            return with(company(r, item), "context_data", arr(item, "rows"));
        });
    }

    /**
     * @return the items a module lists: the published ones
     */
    static List<JsonObject> list(Request r, String modelId) {
        List<JsonObject> list = items(r, modelId);
        list.removeIf(o -> !published(o));
        return list;
    }

    private Object home(Request r) {
        String member = s(r, "member_id");
        JsonObject root = r.store.root;
        JsonArray menu = new JsonArray(), banners = new JsonArray(), sections = new JsonArray();
        for (JsonElement m : root.getAsJsonArray("menu")) {
            menu.add(o("model_id", m.getAsString(), "menu_name", moduleName(r, m.getAsString()), "menu_pic", r.url("/files/menu.png")));
        }
        for (JsonElement b : root.getAsJsonArray("banners")) {
            banners.add(with(b.getAsJsonObject().deepCopy(), "pic", abs(r, str(b.getAsJsonObject(), "pic")), "pic_url", abs(r, str(b.getAsJsonObject(), "pic_url"))));
        }
        List<JsonObject> orders = all(arr(r, "orders"), o -> member.equals(str(o, "member_id")) && "0".equals(str(o, "pay_status")));
        orders.replaceAll(o -> pick(o, "order_id", "order_title", "order_time", "order_introduction"));
        for (JsonElement m : root.getAsJsonArray("home")) {
            List<JsonObject> info = list(r, m.getAsString());
            info = info.subList(0, Math.min(3, info.size()));
            info.replaceAll(o -> info(r, o, member));
            sections.add(o("model_id", m.getAsString(), "model_name", moduleName(r, m.getAsString()), "info", Data.list(info)));
        }
        return o("navigation", o("top_menu", menu, "bannerinfo", banners), "order_data", Data.list(orders), "context_data", sections);
    }

    /**
     * @return EnquiryDetail of an enquiry (111: its content as a page URL) or a company need (121: its content text)
     */
    private Object enquiry(Request r, JsonObject item) {
        String member = s(r, "member_id"), id = str(item, "data_id");
        List<JsonObject> docks = all(arr(r, "docks"), o -> id.equals(str(o, "project_id")));
        JsonArray context = new JsonArray();
        context.add(o("title", "详情", "context", "121".equals(str(item, "model_id")) ? str(item, "content") : pageUrl(r, item, "content")));
        return with(pick(item, "model_id", "project_id:data_id", "public_notice_member_id:owner", "statusm_id", "national", "national_flag",
                        "company:data_source", "address", "title:data_title", "data_introduction", "athor", "ceated_at:data_time", "stop_date",
                        "connect_member", "connect_tel", "connect_email"),
                "member_id", member, "type", typeName(r, str(item, "model_id"), str(item, "type_id")),
                "interest_number", String.valueOf(docks.size()), "expload_number", views(item),
                "interest_flag", docks.stream().anyMatch(d -> member.equals(str(d, "member_id"))) ? "1" : "0",
                "favorites_flag", fav(item, member), "check_flag", checkFlag(r, item),
                "context_evaluate_num", String.valueOf(arr(item, "comments").size()),
                "context_data", context, "context_evaluate", comments(r, item, member));
    }

    /**
     * companyNeedInterest: applies for docking with a published need; the owner gets a message
     */
    private Object interest(Request r) throws ActError {
        JsonObject user = user(r), item = item(r);
        String member = str(user, "member_id"), id = str(item, "data_id");
        if (member.equals(str(item, "owner"))) throw new ActError(1, "不能对接自己的需求");
        if (!published(item)) throw new ActError(1, "需求未发布");
        if (find(arr(r, "docks"), o -> id.equals(str(o, "project_id")) && member.equals(str(o, "member_id"))) != null) {
            throw new ActError(2, "已申请对接");
        }
        arr(r, "docks").add(o("data_id", "D" + next(r), "project_id", id, "member_id", member, "data_status", 0,
                "data_time", now(), "data_context", s(r, "content").trim()));
        arr(r, "messages").add(o("data_id", next(r), "member_id", str(item, "owner"), "type_id", "2", "model_id", "121", "project_id", id,
                "data_title", "收到新的对接申请", "data_introduction", str(user, "company") + " 申请对接「" + str(item, "data_title") + "」", "created_at", now()));
        return null;
    }
}
