/*
 * Shows the detail of one item, either fetched from the network by its id or taken from a
 * serialized ShowDetail in preview mode. In network mode initData wires the checker bar, the
 * favourite toggle and sharing, observes detailNetData and requests it; onResume requests it
 * again. Both modes end in applyData, which fills the title, time, read count and first-company
 * fields and sets up the call and provider-detail actions. Preview renders the stored context
 * directly as HTML, while network mode passes the context values to API.getTXT and renders the
 * text it returns.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

public class BusinessShowFragment extends BaseFragment {

	@Deprecated
	public BusinessShowFragment() {
	}

	@Deprecated
	public static Bundle createBundle(String dataId) {
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_ID, dataId);
		return bundle;
	}

	/**
	 * Puts the id under INTENT_ID; setArguments then copies it into dataId, which the detail
	 * request reads.
	 */
	public static BusinessShowFragment newInstance(String dataId){
		BusinessShowFragment fragment = new BusinessShowFragment();
		fragment.setArguments(createBundle(dataId));
		return fragment;
	}

	@Override
	public void setArguments(final Bundle args) {
		super.setArguments(args);
		// dataId is refreshed each time arguments are set, so it follows the latest bundle.
		dataId = getIntent().getStringExtra(INTENT_ID);
	}

	private final static String INTENT_ID = "Id";

	/**
	 * This flag and INTENT_PRE_DATA switch on preview mode and carry its data; newInstance puts
	 * neither key into the bundle.
	 */
	private final static String INTENT_IS_PREVIEW = "INTENT_IS_PREVIEW";

	private final static String INTENT_PRE_DATA = "INTENT_PRE_DATA";

	private TitleBarWithShareAndFav v_title;

	private BottomCheckerBar v_checkerBar;

	private HtmlTextView tv_show_detail;

	private HtmlTextView tv_notice_detail;

	private String dataId;

	private boolean isPreview = false;
	/**
	 * 详情数据
	 */
	private NetData<ShowDetail> detailNetData = new NetData<ShowDetail>() {
		@Override
		protected Call<ResponseBase<ShowDetail>> onRequestCreate() {
			// Built anew on every request(), so it reads the current user id and dataId at that
			// moment; the same constant "125" is passed to the checker bar, favourite and share
			// calls.
			return API.create(Init.class).showDetail(
					"125",
					StringUtils.filterEmpty(UserHelper.getUserId(), null),
					dataId
			);
		}
	};

	@Override
	protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentView(R.layout.activity_business_show);
		// Read before initData, which branches on it.
		isPreview = getIntent().getBooleanExtra(INTENT_IS_PREVIEW, false);
		initViews();
		initData();
	}

	private void initViews() {
		v_title = findViewById(R.id.v_title);
		v_title.showBackButton();
		v_checkerBar = findViewById(R.id.v_checkerBar);
		tv_notice_detail = findViewById(R.id.tv_notice_detail);
		tv_show_detail = findViewById(R.id.tv_show_detail);
	}

	private void initData() {
		// Hidden in both modes here.
		v_checkerBar.setVisibility(View.GONE);
		if (isPreview) {
			//预览模式
			v_checkerBar.setVisibility(View.GONE);
			v_title.hideMenus();
			// A missing serialized detail is cast to null, and applyData then returns without
			// touching the views.
			applyData((ShowDetail) getIntent().getSerializableExtra(INTENT_PRE_DATA));
		} else {
			//初始化业务详情
			detailNetData.observe(this, showDetail -> {
				applyData(showDetail);
			});
			v_checkerBar.init("125", getIntent().getStringExtra(INTENT_ID));
			// The toggle sends "0" when the tap favours the item and "1" when it unfavours it.
			v_title.initFav(this, (isFaved)->{
				return API.create(Common.class).collection(
						"125",
						UserHelper.getUserId(),
						getIntent().getStringExtra(INTENT_ID),
						isFaved ? "0" : "1"
				);
			}).initShareEntity(
					"125",
					UserHelper.getUserId(),
					getIntent().getStringExtra(INTENT_ID),
					this);
			// First request; onResume issues another one when the fragment resumes.
			detailNetData.request();
		}
	}

	private void applyData(ShowDetail detail) {
		// A null detail leaves all views as they are.
		if (detail == null) {
			return;
		}
		((TextView) findViewById(R.id.tv_title)).setText(detail.getTitle());
		((TextView) findViewById(R.id.tv_time)).setText(detail.getCeated_at());
		((TextView) findViewById(R.id.tv_expload_number)).setText("已阅读  " + detail.getExpload_number());
		//provider,company: from the first company, when there is one
		if (detail.getContext_company().size() > 0) {
			((PropsItemLiteView) findViewById(R.id.tv_provider)).setValue(detail.getContext_company().get(0).getConnect_name());
			((PropsItemLiteView) findViewById(R.id.tv_company)).setValue(detail.getContext_company().get(0).getCompany_name());
			((PropsItemLiteView) findViewById(R.id.tv_provider_phone)).setValue(detail.getContext_company().get(0).getMobile());
		}
		//手机
		findViewById(R.id.tv_provider_phone).setOnClickListener(new NoDoubleClickListener(v -> {
			if (detail == null)
				return;
			// No company or an empty mobile number shows a toast instead of dialling.
			if (detail.getContext_company().size() == 0 || StringUtils.isEmpty(detail.getContext_company().get(0).getMobile())){
				CustomToast.showShort("无效的电话号码!");
				return;
			}
			IntentUtil.callPhone(getContext(), detail.getContext_company().get(0).getMobile());
		}));

		// The provider-detail link appears only when the first company has a non-empty id; it
		// opens that provider with the constant "113".
		if (detail.getContext_company().size() == 0
				|| TextUtils.isEmpty(detail.getContext_company().get(0).getCompany_id())) {

			findViewById(R.id.check_detail).setVisibility(View.GONE);
		} else {
			findViewById(R.id.check_detail).setVisibility(View.VISIBLE);
			findViewById(R.id.check_detail).setOnClickListener(new NoDoubleClickListener(v -> {
				ServiceProviderDetailActivity.startThis(v.getContext(), "113", "", detail.getContext_company().get(0).getCompany_id());
			}));
		}
		// Preview uses the context string itself as HTML, with a fixed placeholder for the notice.
		if (isPreview) {
			tv_show_detail.setHtml(detail.getContext_data().getContext());
			tv_notice_detail.setHtml("<center>暂无详情</center>");
		} else {
			//初始化业务详情状态
			v_title.setDefaultFav("0".equals(detail.getFavorites_flag()));
			v_checkerBar.setStatus(detail.getCheck_flag(), null);
			//加载文本内容
			if (StringUtils.isEmpty(detail.getContext_data().getContext())){
				tv_show_detail.setHtml("<center>暂无详情</center>");
			} else {
				API.getTXT(detail.getContext_data().getContext(), text -> {
					// Empty fetched text falls back to the same placeholder used for an empty
					// context.
					tv_show_detail.setHtml(StringUtils.filterEmpty(text, "<center>暂无详情</center>"));
				});
			}
			if (StringUtils.isEmpty(detail.getContext_notice().getContext())){
				tv_notice_detail.setHtml("<center>暂无</center>");
			} else {
				API.getTXT(detail.getContext_notice().getContext(), text -> {
					tv_notice_detail.setHtml(StringUtils.filterEmpty(text, "<center>暂无</center>"));
				});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Outside preview the detail is requested again on every resume, so the first show triggers
		// a request from both initData and here. A preview requests nothing.
		if (!isPreview) detailNetData.request();
	}
}
