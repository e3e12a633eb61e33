package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;

/**
 * 某模块某一分类的内容列表
 */
public class NormalListPager extends BaseListPager<ContextDataInfo> {

    public NormalListPager(Context context, LifecycleOwner lifecycleOwner, String modeId, String typeId, String typeName, AdapterCreator<ContextDataInfo> adapterCreator) {
        super(context, lifecycleOwner, typeId, typeName, adapterCreator, new NetPagingData<ContextDataInfo>() {
            @Override
            protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
                return API.create(Init.class).pageList(modeId, typeId, page, pageSize);
            }
        });
    }
}
