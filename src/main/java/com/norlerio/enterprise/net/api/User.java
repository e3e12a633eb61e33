/*
 * Declares the member endpoints: profile, login and password, lists of the member's own content,
 * assistants, organisation and review. Argument order differs between methods and nearly all
 * arguments are Strings. A misplaced argument therefore still compiles and reaches the server
 * under the wrong key. JSONArray arguments use KEY's default String type, so each is sent as its
 * JSON text. dockActionExec2 alone returns a retrofit2 Call, which hands back the decrypted reply
 * as text.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.net.obj.LoginData;
import com.norlerio.enterprise.net.obj.MyOrganization;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.net.obj.SweepCodeData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员
 */
public interface User extends API.BASE {

    @ACT("OCSCU000001")
    Call<ResponseBase<PersonalData>> getPersonalData(@KEY("member_id") String member_id);

    @ACT("OCSCU000002")
    Call<ResponseBase<Person>> getPersonData(@KEY("member_id") String member_id);

    /**
     * Declared with a raw ResponseBase, so the reply's data stays untyped; the rawtypes warning is
     * suppressed for that.
     */
    @SuppressWarnings("rawtypes")
    @ACT("OCSCU000003")
    Call<ResponseBase> updatePersonData(@KEY("member_id") String member_id, @KEY("context_data") JSONArray context_data);

    /**
     * context_data and organization_data are sent as two separate keys, each holding the text of
     * its array; the reply data is a string map.
     */
    @ACT("OCSCU000004")
    Call<ResponseBase<HashMap<String, String>>> submitNeeds(@KEY("member_id") String member_id, @KEY("conneed_id") String conneed_id, @KEY("context_data") JSONArray context_data, @KEY("organization_data") JSONArray organization_data);

    /**
     * star is passed as a String, not a number, and target_id and id are two separate keys.
     */
    @ACT("OCSCU000005")
    Call<ResponseBase<HashMap<String, String>>> evaluate(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("target_id") String target_id, @KEY("id") String id, @KEY("star") String star, @KEY("content") String content);

    /**
     * sweepCode sends the scanned code together with the member's position.
     */
    @ACT("OCSCU000006")
    Call<ResponseBase<SweepCodeData>> sweepCode(@KEY("member_id") String member_id, @KEY("code") String code, @KEY("lon") String lon, @KEY("lat") String lat);

    @ACT("OCSCU000007")
    Call<ResponsePaging<ContextDataInfo>> myActivityList(@KEY("member_id") String member_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * type_id comes first and the page size parameter is named size, unlike myActivityList.
     */
    @ACT("OCSCU000008")
    Call<ResponsePaging<ReviewDetail>> myReviewList(@KEY("type_id") String type_id, @KEY("member_id") String member_id, @KEY("page") int page, @KEY("page_size") int size);

    /**
     * getCompanyList filters by type, name and flag before paging.
     */
    @ACT("OCSCU000009")
    Call<ResponsePaging<Company>> getCompanyList(@KEY("member_id") String member_id, @KEY("type") String type, @KEY("name") String name, @KEY("flag") String flag, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * ResponseData has no fields, so only the reply's code and message can be read.
     */
    @ACT("OCSCU000010")
    Call<ResponseBase<ResponseData>> logOut(@KEY("member_id") String member_id, @KEY("lon") String lon, @KEY("lat") String lat);

    @ACT("OCSCU000011")
    Call<ResponseSimple> updateSignUp(@KEY("member_id") String member_id, @KEY("model_id") String model_id, @KEY("data_id") String data_id, @KEY("context_data") JSONArray context_data);

    /**
     * 应答原文（解密后的 JSON）交给 retrofit2.Callback&lt;String&gt;
     */
    @ACT("OCSCU000012")
    retrofit2.Call<String> dockActionExec2(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id, @KEY("data_id") String data_id, @KEY("action") int action);

    /**
     * account and password are the only keys; no member_id is sent before login.
     */
    @ACT("OCSCU000013")
    Call<ResponseBase<LoginData>> login(@KEY("account") String account, @KEY("password") String password);

    /**
     * The old and new passwords go together in one call.
     */
    @ACT("OCSCU000014")
    Call<ResponseSimple> modifyPassword(@KEY("member_id") String member_id, @KEY("old_password") String old_password, @KEY("new_password") String new_password);

    /**
     * @param assign_id 为空表示新增
     */
    @ACT("OCSCU000015")
    Call<ResponseBase<Person>> getAssistantParam(@KEY("member_id") String member_id, @KEY("assign_id") String assign_id);

    /**
     * Takes the same member_id and assign_id as getAssistantParam, with the edited fields in
     * context_data.
     */
    @ACT("OCSCU000016")
    Call<ResponseSimple> saveAssistant(@KEY("member_id") String member_id, @KEY("assign_id") String assign_id, @KEY("context_data") JSONArray context_data);

    @ACT("OCSCU000017")
    Call<ResponsePaging<ContextDataInfo>> myCollectionList(@KEY("member_id") String member_id, @KEY("model_id") String model_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * model_id comes before member_id here and in myNeedsList.
     */
    @ACT("OCSCU000018")
    Call<ResponsePaging<DockDetail>> myDockList(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    @ACT("OCSCU000019")
    Call<ResponsePaging<ContextDataInfo>> myNeedsList(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    @ACT("OCSCU000020")
    Call<ResponseBase<MyOrganization>> myOrganization(@KEY("member_id") String member_id);

    /**
     * The data is a bare list of ServiceProviderDetail.ContextData rather than a wrapping object.
     */
    @ACT("OCSCU000021")
    Call<ResponseBase<ArrayList<ServiceProviderDetail.ContextData>>> myServiceInfo(@KEY("member_id") String member_id);

    /**
     * Replies with the same Company rows as getCompanyList, for one project.
     */
    @ACT("OCSCU000022")
    Call<ResponsePaging<Company>> needsProviderList(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * 审核待审核的内容：flag "1" 通过，"0" 驳回
     */
    @ACT("OCSCU000023")
    Call<ResponseSimple> review(@KEY("model_id") String model_id, @KEY("project_id") String project_id, @KEY("member_id") String member_id, @KEY("flag") String flag);
}
