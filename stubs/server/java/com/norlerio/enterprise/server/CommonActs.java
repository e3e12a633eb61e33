package com.norlerio.enterprise.server;

import static com.norlerio.enterprise.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stand-in for the acts of net.api.Common: version, about us, collection, share, the paid check,
 * bank cards, likes, read messages and feedback.
 */
final class CommonActs implements Act.Group {

    @Override
    public void register(Map<String, Act> acts) {
        acts.put("OCSCC000001", r -> { // getVersion
            JsonObject v = r.store.root.getAsJsonObject("version");
            return with(pick(v, "version", "context"), "url", abs(r, str(v, "url")));
        });
        acts.put("OCSCC000002", r -> o("context", str(r.store.root, "about"))); // getData
        acts.put("OCSCC000003", r -> { // collection: flag "0" adds, "1" removes
            String member = member(r), flag = s(r, "flag");
            JsonObject item = item(r);
            if (!flag.equals("0") && !flag.equals("1")) throw new ActError(1, "参数错误");
            mark(item, "fav", member, flag.equals("0"));
            return null;
        });
        acts.put("OCSCC000004", r -> { // share
            JsonObject item = item(r);
            return with(pick(item, "title:data_title", "content:data_introduction"), "url", pageUrl(r, item, "content"));
        });
        acts.put("OCSCC000005", r -> { // hasPayed: a billing check, paid only by an entry of "paid" (put there by a test)
            if (!OrderActs.paid(r, member(r), s(r, "goods_no"), s(r, "goods_type"))) throw new ActError(100, "未支付");
            return null;
        });
        acts.put("OCSCC000006", r -> { // deleteMyBank
            arr(r, "cards").remove(card(r, s(r, "paycard_id")));
            return null;
        });
        acts.put("OCSCC000007", r -> { // like: flag "1" (liked now) takes the like back, "0" likes
            String member = member(r);
            JsonObject comment = find(arr(item(r), "comments"), "moment_id", s(r, "moment_id"));
            if (comment == null) throw new ActError(1, "评论不存在");
            mark(comment, "likes", member, s(r, "flag").equals("0"));
            return new JsonObject();
        });
        acts.put("OCSCC000008", r -> { // readMessage
            String member = member(r);
            JsonObject msg = find(MessageActs.mine(r, member), "data_id", s(r, "data_id"));
            if (msg == null) throw new ActError(1, "消息不存在");
            if (s(r, "flag").equals("0")) mark(msg, "read", member, true);
            return null;
        });
        acts.put("OCSCC000009", r -> { // myBankList
            String member = member(r);
            JsonArray list = new JsonArray();
            for (JsonObject c : all(arr(r, "cards"), o -> member.equals(str(o, "member_id")))) {
                list.add(with(c.deepCopy(), "bank_logo", abs(r, str(c, "bank_logo"))));
            }
            return o("bank_list", list);
        });
        acts.put("OCSCC000010", r -> { // feedback
            arr(r, "feedback").add(o("member_id", member(r), "content", need(r, "content", "反馈内容"), "created_at", now()));
            return null;
        });
    }

    /**
     * @return the member's bank card of that id
     */
    static JsonObject card(Request r, String id) throws ActError {
        String member = member(r);
        JsonObject card = find(arr(r, "cards"), o -> id.equals(str(o, "paycard_id")) && member.equals(str(o, "member_id")));
        if (card == null) throw new ActError(1, "银行卡不存在");
        return card;
    }
}
