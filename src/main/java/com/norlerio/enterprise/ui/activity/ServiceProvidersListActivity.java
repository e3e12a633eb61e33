/*
 * Shows a paged, searchable list of companies fetched from the User API, along with the total
 * number of matches. A NetPagingData instance builds each page request from the current search
 * text. In onCreate that instance is bound to the status layout for errors, to the refresh layout,
 * to the list adapter and to the total-count label. A search stores the entered text, shows the
 * loading state and calls refresh on the paging data.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.ui.adapter.CompanyListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithSearch;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServiceProvidersListActivity extends BaseActivity {

    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private CompanyListAdapter adapter;
    /**
     * This holds the search text that every page request reads when it is built. Each search
     * replaces it, so later pages and refreshes keep using the last search. It starts empty until
     * the first search.
     */
    private String req_name="";
    private TitleBarWithSearch v_title;
    private TextView tv_total;


    /**
     * Builds the call for one page from the page and pageSize supplied by the paging helper.
     * req_name is read when the call is built, not captured earlier, so a new search applies to
     * the next request.
     */
    private NetPagingData<Company> pagingData = new NetPagingData<Company>() {
        @Override
        protected Call<ResponsePaging<Company>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class)
                    .getCompanyList(UserHelper.getUserId(),"",req_name,"1",page,pageSize);
        }
    };

    {
        // This instance initializer runs while the activity object is constructed, before
        // onCreate. The page size is set and the first request is started before any view or
        // observer is bound.
        pagingData.setPagingSize(20);
        pagingData.refresh();
    }

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, ServiceProvidersListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_providers_list);
        initView();
        initData();

    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
        tv_total = findViewById(R.id.tv_total);
    }

    private void initData(){
        v_title.setOnSearchClickListener(search -> {
            req_name = search;
            v_statusLayout.loading();
            pagingData.refresh();
        });

        // The adapter has to be assigned here before the observe call below, because
        // adapter::insertPagingModelWithNotify evaluates the adapter when the reference is created
        // and would throw on null.
        v_list.getAdapter().addAdapter(adapter = new CompanyListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
        pagingData.observe(this, new Observer<PagingModel<Company>>() {
            @Override
            public void onChanged(PagingModel<Company> companyPagingModel) {
                // Appending an empty string turns the count into text, so setText displays the
                // number itself.
                tv_total.setText(companyPagingModel.getTotalCount()+"");
            }
        });
    }
}
