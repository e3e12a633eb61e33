package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 某一类型的订单列表
 */
public class OrderPayListPager extends BaseListPager<OrderPayListItem> {

    public OrderPayListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<OrderPayListItem> adapterCreator) {
        super(context, lifecycleOwner, typeId, typeName, adapterCreator, new NetPagingData<OrderPayListItem>() {
            @Override
            protected Call<ResponsePaging<OrderPayListItem>> onRequestCreate(int page, int pageSize) {
                return API.create(Order.class).myPayList(typeId, UserHelper.getUserId(), page, pageSize);
            }
        });
    }
}
