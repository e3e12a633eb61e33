/*
 * vlayout child adapter backed by a list it owns. setData copies the given list, and
 * insertPagingModelWithNotify merges server pages into it. Subclasses supply the view holders and
 * binding. getResult turns a raw Retrofit string response into a NetResponse.
 */
package com.norlerio.enterprise.framework.core.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.obj.NetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 以List为数据的vlayout子Adapter
 */
public abstract class BaseAdapterX<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        // A null list gives an empty list. Copying stops later changes to the caller's list from
        // altering the adapter. setData does not notify, so callers refresh the list themselves.
        this.data = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 插入一页数据并刷新：第1页替换原有数据，之后的页追加到末尾
     */
    public void insertPagingModelWithNotify(PagingModel<T> pagingModel) {
        if (pagingModel.getCurrentPage() <= 1) data.clear();
        if (pagingModel.getData() != null) data.addAll(pagingModel.getData());
        // Redraws every row, because the change may be a full replacement.
        notifyDataSetChanged();
    }

    /**
     * 将原始JSON应答解析为{code, msg}；HTTP失败时code为HTTP状态码，msg为其说明
     */
    @SuppressWarnings("unchecked")
    public NetResponse<String> getResult(retrofit2.Response<String> response) {
        Gson gson = new Gson();
        if (response.body() != null) return gson.fromJson(response.body(), NetResponse.class);
        // With no body, an object such as {"code": 404, "msg": "Not Found"} is built from the HTTP
        // status and parsed the same way.
        JsonObject error = new JsonObject();
        error.addProperty("code", response.code());
        error.addProperty("msg", response.message());
        return gson.fromJson(error, NetResponse.class);
    }
}
