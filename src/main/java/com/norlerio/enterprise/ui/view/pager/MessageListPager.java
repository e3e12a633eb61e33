package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 某一类型的消息列表
 */
public class MessageListPager extends BaseListPager<MessageItem> {

    public MessageListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<MessageItem> adapterCreator) {
        super(context, lifecycleOwner, typeId, typeName, adapterCreator, new NetPagingData<MessageItem>() {
            @Override
            protected Call<ResponsePaging<MessageItem>> onRequestCreate(int page, int pageSize) {
                return API.create(Message.class).myMessageList(UserHelper.getUserId(), typeId, page, pageSize);
            }
        });
    }
}
