package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 某一类型的待审核列表
 */
public class MyReviewListPager extends BaseListPager<ReviewDetail> {

    public MyReviewListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<ReviewDetail> adapterCreator) {
        super(context, lifecycleOwner, typeId, typeName, adapterCreator, new NetPagingData<ReviewDetail>() {
            @Override
            protected Call<ResponsePaging<ReviewDetail>> onRequestCreate(int page, int pageSize) {
                return API.create(User.class).myReviewList(typeId, UserHelper.getUserId(), page, pageSize);
            }
        });
    }
}
