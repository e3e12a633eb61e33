/*
 * Shows the signed-in user's pay list as tabbed pages. A paging request for the pay list returns
 * top data entries, and each entry becomes an OrderPayListPager tab whose list adapter comes from
 * adapterCreator. The request starts when the activity object is constructed, the views are bound
 * in onCreate, and the observer that builds the tabs is attached afterwards in initData.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.ui.adapter.MyPayListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.OrderPayListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyPayListActivity extends BaseActivity
{

	private TitleBar v_title;
	private NorlerioViewPager v_viewPager;
	private TabLayout v_tabLayout;
	private StatusLayout v_statusLayout;

	/**
	 * A user who has not logged in is sent to the login screen instead, so this activity is only
	 * started for a logged-in user.
	 */
	public static void startThis(Context context)
	{
		if (!UserHelper.hasLogin()) {
			LoginActivity.startThis(context);
			return;
		}

		context.startActivity(new Intent(context, MyPayListActivity.class));
	}

	/**
	 * Each page request passes an empty first argument and the current user id, with the page
	 * number and size supplied by NetPagingData.
	 */
	private NetPagingData<OrderPayListItem> initNetData = new NetPagingData<OrderPayListItem>()
	{
		@Override
		protected Call<ResponsePaging<OrderPayListItem>> onRequestCreate(int page, int size)
		{
			return API.create(Order.class).myPayList("", UserHelper.getUserId(), page, size);
		}
	};

	{
		// Instance initializers run after the field initializers written above them, so
		// initNetData already exists here. The page size of 1 and refresh start the request at
		// construction, before any view or observer exists.
		initNetData.setPagingSize(1);
		initNetData.refresh();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_list);
		initView();
		initData();
	}

	private void initView()
	{
		v_title = findViewById(R.id.v_title);
		v_viewPager = findViewById(R.id.v_viewPager);
		v_tabLayout = findViewById(R.id.v_tabLayout);
		v_statusLayout = findViewById(R.id.v_statusLayout);
	}

	private ViewPagerAdapter viewPagerAdapter;

	private void initData()
	{
		v_title.showBackButton();
		viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);

		// A null model is ignored. Otherwise every top data entry adds one tab, keyed by its type
		// id and info type, and the adapter is notified once after the loop.
		initNetData.observe(this, model ->
		{
			if (model == null)
				return;

			for (PagingModelTopData pagingModelTopData : model.getTopData())
			{
				viewPagerAdapter.addPager(new OrderPayListPager(MyPayListActivity.this, MyPayListActivity.this, pagingModelTopData.getType_id(), pagingModelTopData.getInfo_type(), adapterCreator));
			}
			viewPagerAdapter.notifyDataSetChanged();
		});

		// Request errors are shown in the status layout.
		initNetData.bindErrorView(this, v_statusLayout);

		v_viewPager.setScrollable(true);
	}

	/**
	 * As a field initializer this is set at construction, before initData passes it to the pagers.
	 * Type id "111" and every other id get the same MyPayListAdapter.
	 */
	private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, type_id) ->
	{
		switch (type_id)
		{
			case "111":
			default:
			{
				return new MyPayListAdapter(context);
			}
		}
	};
}
