/*
 * Loads message categories through a paging request and turns each top-data entry of the result
 * into a MessageListPager tab. The ViewPager and TabLayout are bound through one ViewPagerAdapter,
 * and the status layout shows content, an empty state or a network error. The request is started
 * in the constructor and its result reaches the UI only through the observers that initData
 * registers. The reload action refreshes the same request.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Message;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.ui.adapter.MessageListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.MessageListPager;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

/***
 * 消息Fragment页面
 */
public class MessageFragment extends BaseFragment {
	/**
	 * 消息数据
	 */
	private NetPagingData<MessageItem> initNetData = new NetPagingData<MessageItem>() {

		@Override
		protected Call<ResponsePaging<MessageItem>> onRequestCreate(int page, int pageSize) {
			// Second argument is passed as an empty string.
			return API.create(Message.class).myMessageList(
					UserHelper.getUserId(),
					"",
					page,
					pageSize
			);
		}
	};
	/**
	 * 适配器
	 */
	private final BaseListWithTabPager.AdapterCreator adapterCreator;

	public MessageFragment() {
		// Page size 1; this class reads only getTopData() from the result.
		initNetData.setPagingSize(1);
		initNetData.refresh();
		// Each pager gets a MessageListAdapter built for its own type id.
		adapterCreator = (context, typeId) -> new MessageListAdapter(typeId);
	}

	private ViewPagerAdapter viewPagerAdapter;

	private StatusLayout v_statusLayout;

	private NorlerioViewPager v_viewPager;

	private TabLayout v_tabLayout;

	@Override
	protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_message);
		initView();
		initData();
	}

	private void initView() {
		v_statusLayout = findViewById(R.id.v_statusLayout);
		v_viewPager = findViewById(R.id.v_viewPager);
		v_tabLayout = findViewById(R.id.v_tabLayout);
	}

	private void initData() {
		viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
		initNetData.observe(this, model -> {
			if (model.getTopData() != null) {
				// One pager per top-data entry, in response order, using that entry's type id and
				// info type.
				for (PagingModelTopData item : model.getTopData()) {
					// Pagers are only appended, and nothing here removes earlier ones, so each
					// delivered result adds its pagers to those already present.
					viewPagerAdapter.addPager(new MessageListPager(
							getContext(),
							this,
							item.getType_id(),
							item.getInfo_type(),
							adapterCreator));
				}
			}
			viewPagerAdapter.notifyDataSetChanged();
			// A null or empty top-data list shows "暂无数据" instead of the pager.
			if (model.getTopData() == null || model.getTopData().size() <= 0) {
				v_statusLayout.setStatus(StatusLayout.STATUS_NO_DATA);
				v_statusLayout.setStatusMessage("暂无数据");
			} else {
				v_statusLayout.setStatus(StatusLayout.STATUS_CONTENT);
			}
		});
		v_viewPager.setScrollable(true);
		// The reload action on the status layout repeats the same refresh.
		v_statusLayout.setOnReloadingRunner(initNetData::refresh);
		//错误反馈
		initNetData.observeErrorFromData(this, (code, message) -> {
			// Server-side errors show the server's message in the empty state.
			v_statusLayout.setStatus(StatusLayout.STATUS_NO_DATA);
			v_statusLayout.setStatusMessage(message);
		});
		initNetData.observeErrorFromNet(this, t -> {
			v_statusLayout.setStatus(StatusLayout.STATUS_NET_ERROR);
			v_statusLayout.setStatusMessage("网络异常~");
		});
	}
}
