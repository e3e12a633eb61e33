/*
 * Declares the single message endpoint: a list filtered by type_id, returned one page at a time as
 * a ResponsePaging of MessageItem.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;

/**
 * 消息（top_data 为消息类型）
 */
public interface Message extends API.BASE {

    @ACT("OCSCM000001")
    Call<ResponsePaging<MessageItem>> myMessageList(@KEY("member_id") String member_id, @KEY("type_id") String type_id, @KEY("page") int page, @KEY("page_size") int pageSize);
}
