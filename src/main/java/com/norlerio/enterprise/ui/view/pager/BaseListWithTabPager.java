/*
 * Shows one tab page holding a paged list fed by a NetPagingData, inside a refresh layout with a
 * status view. The constructor sets the page size and registers two observers on the paging data.
 * One observer runs only until a model with top data arrives, turns it into tab data through
 * onConvertTabData and onLoadTopDataSuccess, then removes itself. The other passes every model to
 * the adapter. onCreate inflates the layout, finds the views and binds the adapter, refresh layout
 * and error view. onSelected starts the first load, and onRecyclerGC drops the observers tied to
 * the lifecycle owner.
 */
package com.norlerio.enterprise.ui.view.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.Pager;

import java.util.List;

public abstract class BaseListWithTabPager<T, TAB> implements Pager {

    private final String typeId;
    private final String typeName;
    private final NetPagingData<T> netPagingData;
    private final BaseAdapterX<T> adapter;
    private CustomRefreshLayout layout;
    private RecyclerView v_list;
    private StatusLayout v_statusLayout;
    private final LifecycleOwner lifecycleOwner;
    private PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

    private boolean isUsePageSnap = false;

    /**
     * Only has an effect if called before onCreate, which reads the flag both to pick the layout
     * and to decide whether to attach the snap helper; returns this so it can be chained.
     */
    public Pager setUsePageSnap(boolean usePageSnap) {
        isUsePageSnap = usePageSnap;
        return this;
    }

    public BaseListWithTabPager(Context context, LifecycleOwner lifecycleOwner, String typeId, String typeName, AdapterCreator<T> adapterCreator, NetPagingData<T> netPagingData) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.netPagingData = netPagingData;
        this.lifecycleOwner = lifecycleOwner;
        // The adapter is built once per page and keyed by the page's typeId, so each tab gets its
        // own adapter.
        this.adapter = adapterCreator.onCreate(context, typeId);
        // Every request asks for 15 items per page.
        netPagingData.setPagingSize(15);
        // 为了更新出tabs，我们需要从第一页中获取数据
        netPagingData.observe(lifecycleOwner, new Observer<PagingModel<T>>() {
            @Override
            public void onChanged(PagingModel<T> pagingModel) {
                // A null model or one with empty top data is skipped and the observer stays
                // registered, so tabs are built from the first model that has top data and never
                // again once it removes itself.
                if (pagingModel != null && pagingModel.getTopData().size() > 0) {
                    onLoadTopDataSuccess(onConvertTabData(pagingModel));
                    netPagingData.removeObserver(this);
                }
            }
        });
        // Every model, the first one included, is also passed to the adapter through this second
        // observer.
        netPagingData.observe(lifecycleOwner, adapter::insertPagingModelWithNotify);
    }

    /**
     * 我们需要一个能够创建适配器的数据结构
     *
     * @param <T> 存放数据的类
     */
    public interface AdapterCreator<T> {

        BaseAdapterX<T> onCreate(Context context, String typeId);

    }


    /**
     * Package-private and abstract, so only subclasses in this package can implement it.
     */
    abstract List<TAB> onConvertTabData(PagingModel<T> tPagingModel);

    /**
     * 可以从加载的第一页的数据中，自己转换成需要的Tab类型
     *
     * @param list 数据
     */
    protected void onLoadTopDataSuccess(List<TAB> list) {

    }

    public CustomRefreshLayout getLayout() {
        return layout;
    }

    /**
     * Both layouts that onCreate can inflate must contain views with these two ids.
     */
    private void initView() {
        v_statusLayout = layout.findViewById(R.id.v_statusLayout);
        v_list = layout.findViewById(R.id.v_list);
    }

    /**
     * Must run after initView, since it uses v_list and v_statusLayout. A NorlerioRecyclerView
     * already owns a composite adapter, so this adapter is appended to it; any other RecyclerView
     * gets its own vertical layout manager.
     */
    private void initData() {
        if (v_list instanceof NorlerioRecyclerView) {
            ((NorlerioRecyclerView) v_list).getAdapter().addAdapter(this.adapter);
        } else {
            v_list.setLayoutManager(new LinearLayoutManager(v_list.getContext()));
            v_list.setAdapter(adapter);
        }
        // Pull-to-refresh and the error view are tied to the paging data for as long as
        // lifecycleOwner lives.
        netPagingData.bindSmartRefreshLayout(lifecycleOwner, layout);
        netPagingData.bindErrorView(lifecycleOwner, v_statusLayout);
        if (isUsePageSnap) {
            // The snap helper makes the list settle with one item centred after a fling or drag.
            pagerSnapHelper.attachToRecyclerView(v_list);
            v_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The snap target, the view nearest the middle, is only looked up once
                    // scrolling settles, and the item at that position is read from the adapter
                    // data.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int targetSnapPosition = v_list.getLayoutManager().getPosition(pagerSnapHelper.findSnapView(v_list.getLayoutManager()));
                        onPagerSnapHelperChanged(targetSnapPosition, adapter.getData().get(targetSnapPosition));
                    }
                }
            });
        }
    }

    /**
     * 当{@link #isUsePageSnap}为True的时候，就表示进行页面居中
     *
     * <pre>
     * 但是并不限制子类需不需要处理
     * </pre>
     *
     * @param targetSnapPosition 中间View的位置
     * @param item 中间View对应的数据
     */
    public void onPagerSnapHelperChanged(int targetSnapPosition, T item) {

    }


    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void onCreate(Context context) {
        // Inflated with no parent; the layout's root must be a CustomRefreshLayout for the cast to
        // hold, and the snap flag must already be set here.
        this.layout = (CustomRefreshLayout) LayoutInflater.from(context).inflate(isUsePageSnap ? R.layout.pager_normal_list_support : R.layout.pager_normal_list, null, false);
        initView();
        initData();
    }

    @Override
    public void onInstantiate() {
    }

    public BaseAdapterX<T> getAdapter() {
        return adapter;
    }

    public NetPagingData<T> getNetPagingData() {
        return netPagingData;
    }

    @Override
    public void onSelected() {
        // Loads lazily: the first refresh happens on the first selection, and later selections
        // keep the data already loaded.
        if (netPagingData.getAllData().size() == 0)
            netPagingData.refresh();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public String getPagerTitle() {
        return typeName;
    }

    @Override
    public String getPagerId() {
        return typeId;
    }

    @Override
    public void onRecyclerGC() {
        // Removes every observer this paging data holds for the owner, including the adapter feed
        // and the tab observer if it has not yet fired.
        netPagingData.removeObservers(lifecycleOwner);
    }
}
