/*
 * Declares the shared endpoints: version check, favourites, share, payment state, bank cards,
 * likes, message read state and feedback. Each method carries its server act code in @ACT and
 * names each argument's request field in @KEY. The returned Call is then enqueued with one of the
 * Callback types. All but readMessage return the project's own Call wrapping a ResponseBase or
 * ResponseSimple.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.CheckVersionResp;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.net.obj.ShareEntity;

import java.util.HashMap;

/**
 * 通用：版本、收藏、分享、支付状态、银行卡、点赞、消息已读、意见反馈
 */
public interface Common extends API.BASE {

    /**
     * version_code is sent as text, and url, version and context arrive in CheckVersionResp.
     */
    @ACT("OCSCC000001")
    Call<ResponseBase<CheckVersionResp>> getVersion(@KEY("version_code") String version_code);

    /**
     * Keyed only by member_id, yet it replies with the same CheckVersionResp type as getVersion,
     * so callers read the result through that class.
     */
    @ACT("OCSCC000002")
    Call<ResponseBase<CheckVersionResp>> getData(@KEY("member_id") String member_id);

    /**
     * @param flag "0" 收藏，"1" 取消
     */
    @ACT("OCSCC000003")
    Call<ResponseSimple> collection(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id, @KEY("flag") String flag);

    @ACT("OCSCC000004")
    Call<ResponseBase<ShareEntity>> share(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * code 100 = 未支付
     */
    @ACT("OCSCC000005")
    Call<ResponseSimple> hasPayed(@KEY("goods_no") String goods_no, @KEY("member_id") String member_id, @KEY("goods_type") String goods_type);

    @ACT("OCSCC000006")
    Call<ResponseSimple> deleteMyBank(@KEY("member_id") String member_id, @KEY("paycard_id") String paycard_id);

    /**
     * Unlike collection, like also takes moment_id, and its reply data is a string map rather than
     * a typed object.
     */
    @ACT("OCSCC000007")
    Call<ResponseBase<HashMap<String, String>>> like(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id, @KEY("moment_id") String moment_id, @KEY("flag") String flag);

    /**
     * 应答原文（解密后的 JSON）交给 retrofit2.Callback&lt;Object&gt;
     */
    @ACT("OCSCC000008")
    retrofit2.Call<Object> readMessage(@KEY("member_id") String member_id, @KEY("model_id") String model_id, @KEY("data_id") String data_id, @KEY("flag") String flag);

    /**
     * Takes only member_id; the cards come back wrapped in MyBankListResp.
     */
    @ACT("OCSCC000009")
    Call<ResponseBase<MyBankListResp>> myBankList(@KEY("member_id") String member_id);

    @ACT("OCSCC000010")
    Call<ResponseSimple> feedback(@KEY("member_id") String member_id, @KEY("content") String content);
}
