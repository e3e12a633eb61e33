/*
 * Shows the signed-in user's review list as tabbed pages. A first tab built by
 * BaseListPager.DEFAULT uses the paged review request. Its callback receives top data entries and
 * rebuilds the tab set from them, one MyReviewListPager per entry. Every tab gets a
 * ReviewListAdapter from adapterCreator, and a subscriber for review list change events is
 * registered at the end of initData.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnReviewListChangedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.ui.adapter.ReviewListAdapter;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListPager;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MyReviewListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class MyReviewListActivity extends BaseActivity
{

	private TitleBar v_title;
	private NorlerioViewPager v_viewPager;
	private TabLayout v_tabLayout;

	/**
	 * Users who are not logged in are sent to the login screen instead.
	 */
	public static void startThis(Context context)
	{
		if (!UserHelper.hasLogin()) {
			LoginActivity.startThis(context);
			return;
		}
		context.startActivity(new Intent(context, MyReviewListActivity.class));
	}

	/**
	 * Requests reviews for the current user id, with an empty first argument and the page and size
	 * given by NetPagingData.
	 */
	private NetPagingData<ReviewDetail> initNetData = new NetPagingData<ReviewDetail>()
	{
		@Override
		protected Call<ResponsePaging<ReviewDetail>> onRequestCreate(int page, int size)
		{
			return API.create(User.class).myReviewList("", UserHelper.getUserId(), page, size);
		}
	};

	{
		// This runs at construction, after initNetData is assigned. The first request, one item
		// per page, is issued before onCreate binds any view.
		initNetData.setPagingSize(1);
		initNetData.refresh();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_review_list);
		initView();
		initData();
	}

	private void initView()
	{
		v_title = findViewById(R.id.v_title);
		v_viewPager = findViewById(R.id.v_viewPager);
		v_tabLayout = findViewById(R.id.v_tabLayout);
	}

	private ViewPagerAdapter viewPagerAdapter;

	private void initData()
	{
		v_title.showBackButton();
		viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
		// The first tab is created with the request object and the rebuild callback. The adapter
		// is notified right after this tab is added, without waiting for any top data.
		viewPagerAdapter.addPager(BaseListPager.DEFAULT(this, this, null, "全部", adapterCreator, initNetData, model -> {
			// Clearing first means each callback call replaces the whole tab set with one tab per
			// received entry, instead of appending to it.
			viewPagerAdapter.removeAllPager();
			for (PagingModelTopData pagingModelTopData : model)
			{
				viewPagerAdapter.addPager(new MyReviewListPager(this, this, pagingModelTopData.getType_id(), pagingModelTopData.getInfo_type(), adapterCreator));
			}
			viewPagerAdapter.notifyDataSetChanged();
		}));
		viewPagerAdapter.notifyDataSetChanged();
		v_viewPager.setScrollable(true);

		EventBus.register(this, new Subscribe()
		{
			@com.squareup.otto.Subscribe
			public void onEvent(OnReviewListChangedEvent event)
			{

			}
		});
	}

	/**
	 * This is set at construction as a field initializer. The type id is ignored, so every tab
	 * uses ReviewListAdapter.
	 */
	private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, type_id) ->
	{
		return new ReviewListAdapter(context);
	};
}
