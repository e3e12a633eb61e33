/*
 * Declares the startup handshake and the endpoints for public content: the home page, paged lists
 * and the detail page of each content kind. Detail calls share one shape, model_id plus member_id
 * plus an item id. The item key differs from call to call (project_id, id, data_id, company_id),
 * so the id must go under the right parameter. Several calls share a reply type, so one detail
 * class serves more than one content kind.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.net.obj.SplashResponse;

/**
 * 启动握手与公开内容（未登录时 member_id 为 null）
 */
public interface Init extends API.BASE {

    /**
     * 握手：走 app_splash，换取会话密钥（data.mac）
     */
    @ACT("OCSCI000000")
    Call<ResponseBase<SplashResponse>> splash(@KEY("lon") String lon, @KEY("lat") String lat, @KEY("type") String type, @KEY("device") String device, @KEY("member_id") String member_id);

    /**
     * home takes only position and member; it is not paged.
     */
    @ACT("OCSCI000001")
    Call<ResponseBase<HomeResponse>> home(@KEY("lon") String lon, @KEY("lat") String lat, @KEY("member_id") String member_id);

    /**
     * pageList sends no member_id. page and pageSize are ints sent under page and page_size, and
     * the reply is a ResponsePaging whose pages are numbered from 1.
     */
    @ACT("OCSCI000002")
    Call<ResponsePaging<ContextDataInfo>> pageList(@KEY("model_id") String model_id, @KEY("type_id") String type_id, @KEY("page") int page, @KEY("page_size") int pageSize);

    /**
     * needsDetail and enquiryDetail take the same keys and both reply with EnquiryDetail; only the
     * act code differs.
     */
    @ACT("OCSCI000003")
    Call<ResponseBase<EnquiryDetail>> needsDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    @ACT("OCSCI000004")
    Call<ResponseBase<EnquiryDetail>> enquiryDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * The data of this reply is itself a ResponseSimple, so the result has a code and a message at
     * two levels.
     */
    @ACT("OCSCI000005")
    Call<ResponseBase<ResponseSimple>> getEnquiryConnect(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * content travels as text with the item ids, and the reply carries no typed data.
     */
    @ACT("OCSCI000006")
    Call<ResponseSimple> companyNeedInterest(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id, @KEY("content") String content);

    /**
     * policyDetail, newsDetail, studySpaceDetail and messageDetail all reply with NewsDetail.
     */
    @ACT("OCSCI000007")
    Call<ResponseBase<NewsDetail>> policyDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    @ACT("OCSCI000008")
    Call<ResponseBase<NewsDetail>> newsDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    @ACT("OCSCI000009")
    Call<ResponseBase<NewsDetail>> studySpaceDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * messageDetail names its item key id, not project_id.
     */
    @ACT("OCSCI000010")
    Call<ResponseBase<NewsDetail>> messageDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("id") String id);

    @ACT("OCSCI000011")
    Call<ResponseBase<ActivityDetail>> activityDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * showDetail uses data_id as its item key.
     */
    @ACT("OCSCI000012")
    Call<ResponseBase<ShowDetail>> showDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("data_id") String data_id);

    @ACT("OCSCI000013")
    Call<ResponseBase<AchievementDetail>> achievementDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("project_id") String project_id);

    /**
     * serviceProviderDetail is keyed by company_id rather than project_id.
     */
    @ACT("OCSCI000014")
    Call<ResponseBase<ServiceProviderDetail>> serviceProviderDetail(@KEY("model_id") String model_id, @KEY("member_id") String member_id, @KEY("company_id") String company_id);
}
