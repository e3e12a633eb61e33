/*
 * Shows one news-style detail item, chosen by an item id and a model id from the intent. The model
 * id picks the title and the detail endpoint in detailNetData, and it is passed to the checker
 * bar, favourite and share setup. When the detail arrives, the observer fills the checker status,
 * favourite state, title, type, time and host fields. It then loads the body: an empty content
 * reference shows a placeholder, otherwise the text is fetched through API.getTXT and rendered as
 * HTML.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

public class NewsDetailActivity extends BaseActivity
{

	/**
	 * These intent extra keys are read back in initData and detailNetData.
	 */
	public static final String INTENT_ID = "newsId";
	public static final String INTENT_MODEL_ID = "model_id";

	public static void startThis(Context context, String id, String model_id)
	{
		startThis(context, false, id, model_id);
	}

	/**
	 * With newTask set, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting an
	 * activity from a context that is not an activity.
	 */
	public static void startThis(Context context, boolean newTask, String id, String model_id)
	{
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra(INTENT_ID, id);
		intent.putExtra(INTENT_MODEL_ID, model_id);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private TitleBarWithShareAndFav v_title;
	private BottomCheckerBar v_checkerBar;

	/**
	 * Set in initData before the detail request, and read again by detailNetData when it builds
	 * that request.
	 */
	private String model_id;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		initView();
		initData();
	}


	private void initView()
	{
		v_checkerBar = findViewById(R.id.v_checkerBar);
		v_title = findViewById(R.id.v_title);
	}

	private void initData()
	{
		model_id = getIntent().getStringExtra(INTENT_MODEL_ID);
		// Only model ids "112", "110" and "120" set a title here; any other id leaves the title
		// unchanged.
		switch (model_id) {
			case "112":
				v_title.setTitle("新闻资讯");
				break;
			case "110":
				v_title.setTitle("学习教育");
				break;
			case "120":
				v_title.setTitle(R.string.home_policy_list_title);
				break;
		}
		v_title.showBackButton();
		v_checkerBar.init(model_id, getIntent().getStringExtra(INTENT_ID));
		// The collection request sends "0" when fav is true and "1" when it is false, together
		// with the model id, user id and item id.
		v_title.initFav(this, fav -> {
			//region API
			return API.create(Common.class).collection(model_id, UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), fav ? "0" : "1");
			//endregion
		}).initShareEntity(model_id, UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);
		// model_id must be assigned above before request() is called, since onRequestCreate
		// switches on it.
		detailNetData.request();
		detailNetData.observe(this, newsDetail -> {
			v_checkerBar.setStatus(newsDetail.getCheck_flag(), null);
			// Only a favorites flag equal to "0" sets the default favourite state to true; any
			// other value, including null, sets it to false.
			v_title.setDefaultFav("0".equals(newsDetail.getFavorites_flag()));
			((TextView) findViewById(R.id.tv_title)).setText(newsDetail.getTitle());
			((TextView) findViewById(R.id.tv_type)).setText(newsDetail.getType());
			((TextView) findViewById(R.id.tv_time)).setText(newsDetail.getCeated_at());
			((TextView) findViewById(R.id.tv_num)).setText(newsDetail.getHost());
			// An empty content reference shows the placeholder directly. Otherwise API.getTXT
			// fetches the text, and the placeholder is passed to filterEmpty as the value to use
			// for an empty result.
			if (StringUtils.isEmpty(newsDetail.getContext_data().getContext())) {
				((HtmlTextView) findViewById(R.id.tv_content)).setHtml("<center>暂无详情</center>");
			} else {
				API.getTXT(newsDetail.getContext_data().getContext(), html -> ((HtmlTextView) findViewById(R.id.tv_content)).setHtml(StringUtils.filterEmpty(html, "<center>暂无详情</center>")));
			}
		});
	}

	/**
	 * As a field initializer this object exists at construction, but onRequestCreate only runs on
	 * request(), after model_id has been read from the intent.
	 */
	private NetData<NewsDetail> detailNetData = new NetData<NewsDetail>()
	{
		@Override
		protected Call<ResponseBase<NewsDetail>> onRequestCreate()
		{
			//region API
			switch (model_id) {
				// Each known model id calls its own endpoint. The user id is passed through
				// filterEmpty with null as the second argument.
				case "120":
					return API.create(Init.class).policyDetail(model_id, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
				case "112":
					return API.create(Init.class).newsDetail(model_id, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
				case "110":
					return API.create(Init.class).studySpaceDetail(model_id, StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
			}

			// Any other model id falls back to the newsDetail endpoint with model id "112".
			return API.create(Init.class).newsDetail("112", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
			//endregion
		}
	};

}
