/*
 * Paged LiveData request that collects pages in a PagingAdapter. Each request asks the adapter for
 * the page index and size. Each reply passes through onResponseIntercept, which updates the
 * adapter's totals and appends the page before the model is emitted. refresh and loadMore are the
 * two entry points. bindSmartRefreshLayout wires them to the pull gestures and ends the layout's
 * loading states after each result.
 */
package com.norlerio.enterprise.net.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 分页请求（LiveData，每次发出当前这一页）：refresh 重置后取第 1 页，加载更多按 PagingAdapter 的规则取下一页
 */
public abstract class NetPagingData<T> extends NetDataBase<ResponsePaging<T>, PagingModel<T>> {

    private final PagingAdapter<T> paging = new PagingAdapter<>();

    protected abstract Call<ResponsePaging<T>> onRequestCreate(int page, int pageSize);

    /**
     * final, so subclasses build requests only through the two-argument form, which always gets
     * the adapter's current index and size.
     */
    @Override
    protected final Call<ResponsePaging<T>> onRequestCreate() {
        return onRequestCreate(paging.nextPageIndex(), paging.getPagingSize());
    }

    @Override
    protected PagingModel<T> onResponseIntercept(PagingModel<T> model) {
        // A first-page reply clears earlier pages before it is stored, so it does not duplicate
        // rows already held, even when refresh was not called.
        if (model.getCurrentPage() <= 1) paging.reset();
        paging.setTotalCount(model.getTotalCount(), model.getPageCount());
        paging.insertPagingData(model.getData());
        return model;
    }

    public void setPagingSize(int pagingSize) {
        paging.setPagingSize(pagingSize);
    }

    public void refresh() {
        paging.reset();
        request();
    }

    /**
     * 还有下一页时请求下一页
     *
     * @return 是否发起了请求
     */
    boolean loadMore() {
        // Returns false without sending a request when the adapter reports no further pages; the
        // bound layout then marks no more data.
        if (!paging.hasMoreData()) return false;
        request();
        return true;
    }

    public List<T> getAllData() {
        return paging.getDataContainer();
    }

    @Override
    void reload() {
        refresh();
    }

    @Override
    boolean isEmpty() {
        return paging.isEmpty();
    }

    /**
     * 下拉刷新 → refresh，上拉 → loadMore；没有更多时标记 no more data
     */
    @Override
    public void bindSmartRefreshLayout(@NonNull LifecycleOwner owner, @NonNull SmartRefreshLayout layout) {
        layout.setOnRefreshListener(it -> refresh());
        layout.setOnLoadMoreListener(it -> {
            if (!loadMore()) layout.finishLoadMoreWithNoMoreData();
        });
        observeAny(owner, error -> {
            layout.finishRefresh();
            // Only a successful result with no further pages shows no-more-data. Otherwise the
            // flag is cleared so a later pull-up works again, for example after a page fails.
            if (error == ERROR_OK && !paging.hasMoreData()) {
                layout.finishLoadMoreWithNoMoreData();
            } else {
                layout.finishLoadMore();
                layout.setNoMoreData(false);
            }
        });
    }
}
