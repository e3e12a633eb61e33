/*
 * Specialises BaseListWithTabPager so that the tab data is the topData list carried by each paged
 * result. DEFAULT builds an anonymous instance that forwards that list to an acceptor supplied by
 * the caller.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.Pager;

import java.util.List;

/**
 * Tab数据即分页结果中的topData
 */
public abstract class BaseListPager<T> extends BaseListWithTabPager<T, PagingModelTopData> {

    public BaseListPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> adapterCreator, NetPagingData<T> netPagingData) {
        super(context, lifecycleOwner, typeId, typeName, adapterCreator, netPagingData);
    }

    @Override
    List<PagingModelTopData> onConvertTabData(PagingModel<T> tPagingModel) {
        // The tab list is taken straight from the paged result with no conversion.
        return tPagingModel.getTopData();
    }

    /**
     * 使用给定数据源的页面，首次拿到topData时交给onTopData
     */
    public static <T> Pager DEFAULT(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> adapterCreator, NetPagingData<T> netPagingData, Acceptor<List<PagingModelTopData>> onTopData) {
        return new BaseListPager<T>(context, lifecycleOwner, typeId, typeName, adapterCreator, netPagingData) {
            @Override
            protected void onLoadTopDataSuccess(List<PagingModelTopData> list) {
                // onTopData is called without a null check, so callers must pass one.
                onTopData.accept(list);
            }
        };
    }
}
