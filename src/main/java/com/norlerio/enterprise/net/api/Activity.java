/*
 * Request declarations for activity sign-up: listing sign-ups page by page, fetching form
 * definitions and submitting a filled form. Each method is tied to a server action code by @ACT
 * and sends its arguments under their @KEY names.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.PersonalData;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * 活动报名（名单、表单、提交）与需求表单
 */
public interface Activity extends API.BASE {

    /**
     * page and page_size select one slice of the sign-up list for the given activity.
     */
    @ACT("OCSCA000001")
    Call<ResponsePaging<PersonalData>> getActivityList(@KEY("member_id") String member_id, @KEY("activity_id") String activity_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * @param id 为空表示新建
     */
    @ACT("OCSCA000002")
    Call<ResponseBase<Person>> getEnquiryParam(@KEY("member_id") String member_id, @KEY("id") String id);

    /**
     * Fetches the Person-shaped form for a sign-up. signUp then submits the filled fields as
     * context_data, with the same model_id and project_id.
     */
    @ACT("OCSCA000003")
    Call<ResponseBase<Person>> signUpParam(@KEY("member_id") String member_id, @KEY("model_id") String model_id, @KEY("project_id") String project_id);

    @ACT("OCSCA000004")
    Call<ResponseBase<HashMap<String, String>>> signUp(@KEY("member_id") String member_id, @KEY("model_id") String model_id, @KEY("project_id") String project_id, @KEY("context_data") JSONArray context_data);
}
