/*
 * Shows one module's items as a vertical list that snaps to a single item per swipe, loading ten
 * per page inside a pull-to-refresh layout. newInstance puts the module id in the arguments. The
 * go-back flag is read once in initView, and the swipe flag decides in initData whether a scroll
 * listener is added at all. After page 1 arrives, and after each swipe settles, the item at the
 * selected position goes to the external acceptor. Each settled swipe also makes the adapter
 * auto-play that position.
 */
package com.norlerio.enterprise.ui.fragment.normallist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.StatefulFragment;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.adapter.ModelNormalListAdapter;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;

import java.util.Objects;

public class PagerSnapListFragment extends StatefulFragment<State> {
    private static final String INTENT_MODEL_ID = "INTENT_MODEL_ID";

    private String model_id;
    private StatusLayout v_statusLayout;
    private RecyclerView v_content;
    private CustomRefreshLayout v_refreshLayout;
    private ModelNormalListAdapter adapterX;
    private LinearLayoutManager layoutManager;
    private Acceptor<Object> onExtDataChangedAcceptor;
    private boolean isShowGoBackButton = false;

    /**
     * The page number comes from the paging core, but the size is fixed at 10 whatever limit is
     * passed.
     */
    private NetPagingData<ContextDataInfo> dataReq = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageNo, int limit) {
            return API.create(Init.class).pageList(model_id, "0", pageNo, 10);
        }
    };

    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * This leaves model_id null; newInstance uses it and then sets the arguments that fill
     * model_id.
     */
    @Deprecated
    public PagerSnapListFragment() {
    }

    public PagerSnapListFragment setShowGoBackButton(boolean showGoBackButton) {
        isShowGoBackButton = showGoBackButton;
        return this;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // model_id is replaced only when the key is present, so arguments without it keep any
        // earlier value.
        if (args.containsKey(INTENT_MODEL_ID)) {
            model_id = args.getString(INTENT_MODEL_ID);
        }
    }

    public static PagerSnapListFragment newInstance(String model_id) {
        PagerSnapListFragment fragment = new PagerSnapListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_MODEL_ID, model_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_page_snap_list);
        initView();
        initData();
    }


    private void initView() {
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_content = findViewById(R.id.v_content);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);

        // Visibility and click handling are set once from isShowGoBackButton. requireNonNull makes
        // the back press throw if the fragment is detached.
        findViewById(R.id.btn_goBack, goBackButton -> {
            if (isShowGoBackButton) {
                goBackButton.setVisibility(View.VISIBLE);
                goBackButton.setOnClickListener(view -> Objects.requireNonNull(getActivity()).onBackPressed());
            } else {
                goBackButton.setVisibility(View.GONE);
            }
        });
    }

    private void initData() {
        v_statusLayout.enableDarkMode();
        v_refreshLayout.enableDarkMode();
        v_refreshLayout.setEnableOverScrollBounce(false);
        v_refreshLayout.setEnableOverScrollDrag(false);
        v_refreshLayout.setDisableContentWhenRefresh(true);
        v_refreshLayout.setDisableContentWhenLoading(true);
        // Content is blocked during refresh and load, and load-more no longer triggers
        // automatically at the list end.
        v_refreshLayout.setEnableAutoLoadMore(false);

        adapterX = new ModelNormalListAdapter(model_id);
        dataReq.bindErrorView(this, v_statusLayout);
        dataReq.bindSmartRefreshLayout(this, v_refreshLayout);
        v_content.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        // With the linear manager, the snap helper settles each fling on one item, which the
        // scroll listener reads back as selectedPager.
        snapHelper.attachToRecyclerView(v_content);
        v_content.setOverScrollMode(View.OVER_SCROLL_NEVER);
        v_content.setAdapter(adapterX);
        // The first observer appends each page to the adapter. The second reports only on page 1,
        // using selectedPager as it stands; it starts at 0 and a refresh does not reset it.
        dataReq.observe(this, adapterX::insertPagingModelWithNotify);
        dataReq.observe(this, model -> {
            if (model.getCurrentPage() == 1) postOnExtDataChangedEvent();
        });
        // The listener is added only if the flag is on at build time. Its own check lets a later
        // setSwipeOpenExtPage(false) silence it.
        if (isSwipeOpenExtPage) {
            v_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (!isSwipeOpenExtPage) return;
                    // This runs once a swipe settles, and the page is the one nearest the middle,
                    // where the snap goes.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        selectedPager = layoutManager.getPosition(snapHelper.findSnapView(layoutManager));
                        postOnExtDataChangedEvent();
                        adapterX.autoPlay(selectedPager);
                    }
                }
            });
        }
        dataReq.refresh();
    }

    public PagerSnapListFragment setOnExtDataChangedAcceptor(Acceptor<Object> onExtDataChangedAcceptor) {
        this.onExtDataChangedAcceptor = onExtDataChangedAcceptor;
        return this;
    }

    private int selectedPager = 0;

    /**
     * Nothing is sent when the flag is off, no acceptor is set, or the index is out of range; with
     * 10 loaded items, only 0 to 9 pass. Each call past the flag is logged with the index.
     */
    private void postOnExtDataChangedEvent() {
        if (!isSwipeOpenExtPage) return;
        Log.e(getClass().getSimpleName(), "selectedPager:" + selectedPager);
        if (onExtDataChangedAcceptor != null && adapterX != null && selectedPager > -1 && selectedPager < adapterX.getData().size())
            onExtDataChangedAcceptor.accept(adapterX.getData().get(selectedPager));
    }

    private boolean isSwipeOpenExtPage = true;

    public PagerSnapListFragment setSwipeOpenExtPage(boolean swipeOpenExtPage) {
        isSwipeOpenExtPage = swipeOpenExtPage;
        return this;
    }

    @Override
    protected State onCreateState() {
        return new State();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
