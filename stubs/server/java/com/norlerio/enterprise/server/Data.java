package com.norlerio.enterprise.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Shared helpers of the stand-in acts: request values, store look-ups, paging, forms and the JSON
 * shapes the app's models read.
 */
final class Data {

    private static final Gson GSON = new Gson();

    private Data() {
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String s(Request r, String key) {
        return str(r.data, key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(Request r, String key) {
        return s(r, key).isEmpty() ? 0 : Integer.parseInt(s(r, key));
    }

    static String need(Request r, String key, String name) throws ActError {
        if (s(r, key).trim().isEmpty()) throw new ActError(1, "请输入" + name);
        return s(r, key).trim();
    }

    static JsonArray arr(Request r, String name) {
        return arr(r.store.root, name);
    }

    static JsonArray arr(JsonObject o, String name) {
        if (!o.has(name)) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    static List<JsonObject> all(JsonArray array, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) if (filter.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    static JsonObject find(JsonArray array, Predicate<JsonObject> filter) {
        List<JsonObject> list = all(array, filter);
        return list.isEmpty() ? null : list.get(0);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        return find(array, o -> value.equals(str(o, key)));
    }

    static JsonArray list(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    static boolean has(JsonObject o, String array, String value) {
        for (JsonElement e : arr(o, array)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void mark(JsonObject o, String array, String value, boolean on) {
        JsonArray a = arr(o, array);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(value)) a.remove(i);
        if (on) a.add(value);
    }

    /**
     * @return o with the key/value pairs added (null values left out)
     */
    static JsonObject with(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject o(Object... kv) {
        return with(new JsonObject(), kv);
    }

    /**
     * @param fields "name" copies src.name, "name:other" copies src.other as name (strings, "" when absent)
     */
    static JsonObject pick(JsonObject src, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f.split(":")[0], str(src, f.substring(f.indexOf(':') + 1)));
        return o;
    }

    static String next(Request r) {
        int seq = r.store.root.get("seq").getAsInt() + 1;
        r.store.root.addProperty("seq", seq);
        return String.valueOf(seq);
    }

    /**
     * @return a server path ("/files/…", "/page/…") as a URL of this server
     */
    static String abs(Request r, String path) {
        return path.startsWith("/") ? r.url(path) : path;
    }

    static JsonObject user(Request r) throws ActError {
        JsonObject user = find(arr(r, "users"), "member_id", s(r, "member_id"));
        if (user == null) throw new ActError(1, "请先登录");
        return user;
    }

    static String member(Request r) throws ActError {
        return str(user(r), "member_id");
    }

    /**
     * 119 lists the company needs of 121; 105 (organisation) names the companies of 113
     */
    static String model(String modelId) {
        return "119".equals(modelId) ? "121" : "105".equals(modelId) ? "113" : modelId;
    }

    static JsonObject item(Request r) throws ActError {
        return item(r, s(r, "model_id"), s(r, "project_id"));
    }

    static JsonObject item(Request r, String modelId, String id) throws ActError {
        JsonObject item = find(arr(r, "items"), o -> model(modelId).equals(str(o, "model_id")) && id.equals(str(o, "data_id")));
        if (item == null) throw new ActError(1, "内容不存在");
        return item;
    }

    /**
     * @return the module's items, newest first
     */
    static List<JsonObject> items(Request r, String modelId) {
        List<JsonObject> list = all(arr(r, "items"), o -> model(modelId).equals(str(o, "model_id")));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "data_time")).reversed());
        return list;
    }

    /**
     * Company needs are listed once published (statusm_id 3); other items have no status.
     */
    static boolean published(JsonObject item) {
        return !item.has("statusm_id") || "3".equals(str(item, "statusm_id"));
    }

    /**
     * One page as PagingModel reads it (page from 1; page_size 0 = 20)
     */
    static JsonObject page(Request r, List<JsonObject> rows, JsonArray top) {
        int page = Math.max(1, num(r, "page")), size = num(r, "page_size") > 0 ? num(r, "page_size") : 20;
        return o("data", list(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))),
                "top_data", top == null ? new JsonArray() : top, "total_count", rows.size(),
                "page_count", (rows.size() + size - 1) / size, "current_page", page);
    }

    /**
     * @return tabs {type_id, info_type} of a map id → name (the store's types[key] or modules)
     */
    static JsonArray tabs(JsonObject names, Iterable<String> ids) {
        JsonArray top = new JsonArray();
        for (String id : ids) top.add(o("type_id", id, "info_type", str(names, id)));
        return top;
    }

    static JsonArray types(Request r, String key) {
        JsonObject types = r.store.root.getAsJsonObject("types").getAsJsonObject(key);
        return types == null ? new JsonArray() : tabs(types, types.keySet());
    }

    static String typeName(Request r, String key, String typeId) {
        return str(r.store.root.getAsJsonObject("types").getAsJsonObject(key), typeId);
    }

    static String moduleName(Request r, String modelId) {
        return str(r.store.root.getAsJsonObject("modules"), modelId);
    }

    /**
     * @return Person: the form's rows, each value taken from values[field]
     */
    static JsonObject form(Request r, String name, JsonObject values) {
        JsonArray rows = r.store.root.getAsJsonObject("forms").getAsJsonArray(name).deepCopy();
        for (JsonElement row : rows) row.getAsJsonObject().addProperty("value", str(values, str(row.getAsJsonObject(), "field")));
        return o("context_data", rows);
    }

    /**
     * @return field → value of the context_data sent for the form, each required row filled
     */
    static JsonObject read(Request r, String name) throws ActError {
        JsonObject sent = new JsonObject(), values = new JsonObject();
        JsonElement rows = r.data.get("context_data");
        if (rows != null && rows.isJsonArray()) {
            for (JsonElement e : rows.getAsJsonArray()) sent.addProperty(str(e.getAsJsonObject(), "field"), str(e.getAsJsonObject(), "value").trim());
        }
        for (JsonElement e : r.store.root.getAsJsonObject("forms").getAsJsonArray(name)) {
            JsonObject row = e.getAsJsonObject();
            String value = str(sent, str(row, "field"));
            if (value.isEmpty() && str(row, "needflag").equals("1")) throw new ActError(1, "请完善" + str(row, "name"));
            values.addProperty(str(row, "field"), value);
        }
        return values;
    }

    static String fav(JsonObject item, String member) {
        return has(item, "fav", member) ? "0" : "1";
    }

    /**
     * @return "1" when the member reviews and the item waits for review (statusm_id 2)
     */
    static String checkFlag(Request r, JsonObject item) {
        JsonObject user = find(arr(r, "users"), "member_id", s(r, "member_id"));
        return "1".equals(str(user, "check_flag")) && "2".equals(str(item, "statusm_id")) ? "1" : "0";
    }

    /**
     * @return the URL of the page serving the item's HTML field (Pages)
     */
    static String pageUrl(Request r, JsonObject item, String field) {
        return r.url("/page/" + str(item, "model_id") + "/" + str(item, "data_id") + "/" + field);
    }

    static String views(JsonObject item) {
        item.addProperty("views", item.has("views") ? item.get("views").getAsInt() + 1 : 1);
        return item.get("views").getAsString();
    }

    /**
     * @return ContextDataInfo of an item (a list row)
     */
    static JsonObject info(Request r, JsonObject item, String member) {
        String m = str(item, "model_id");
        JsonArray pics = new JsonArray();
        if (item.has("pic")) pics.add(o("pic_url", abs(r, str(item, "pic"))));
        return with(pick(item, "data_id", "data_title", "data_introduction", "data_source", "data_time", "stop_date",
                        "active_star_time:startTime", "active_address:location"), "data_style", item.has("data_style") ? str(item, "data_style") : "1",
                "data_video", abs(r, str(item, "data_video")),
                "data_type_name", item.has("type_name") ? str(item, "type_name") : typeName(r, m, str(item, "type_id")),
                "jump_url", m.equals("109") || m.equals("118") ? pageUrl(r, item, "content") : "",
                "data_style_pic", pics, "data_extern", o("favorites_flag", Integer.parseInt(fav(item, member))));
    }

    /**
     * @return Company of a service item (113)
     */
    static JsonObject company(Request r, JsonObject item) {
        return with(pick(item, "company_id:data_id", "company_name:data_title", "company_introduction:data_introduction"),
                "company_logo", abs(r, str(item, "pic")));
    }

    /**
     * @return CommentListItem rows of the item's comments
     */
    static JsonArray comments(Request r, JsonObject item, String member) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(item, "comments")) {
            JsonObject c = e.getAsJsonObject(), user = find(arr(r, "users"), "member_id", str(c, "member_id"));
            list.add(with(pick(c, "moment_id", "created_at", "context"), "member_name", str(user, "name"),
                    "member_logo", abs(r, str(user, "member_logo")), "up_number", String.valueOf(arr(c, "likes").size()),
                    "is_praise", has(c, "likes", member) ? "1" : "0"));
        }
        return list;
    }
}
