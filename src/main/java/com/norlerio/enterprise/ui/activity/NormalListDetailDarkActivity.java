/*
 * Runs a full-screen list of pages for one model id, with an extra page beside it. A
 * PagerSnapListFragment fills the main container and reports ext data, which is forwarded to
 * HomeExtPageLayout on the UI thread. The layout then asks the ext page creator for a detail
 * fragment built from that data. Selecting page 1 switches the status bar to dark font.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.ui.fragment.ActivityDetailFragment;
import com.norlerio.enterprise.ui.fragment.BusinessShowFragment;
import com.norlerio.enterprise.ui.fragment.normallist.PagerSnapListFragment;
import com.norlerio.enterprise.ui.view.HomeExtPageLayout;

public class NormalListDetailDarkActivity extends FullScreenActivity
{

	private HomeExtPageLayout v_extPageLayout;

	private static final String INTENT_MODEL_ID = "INTENT_MODEL_ID";

	private String model_id;

	public static void startThis(Context context, String model_id)
	{
		context.startActivity(new Intent(context, NormalListDetailDarkActivity.class)
				.putExtra(INTENT_MODEL_ID, model_id));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// On a fresh launch, or when the intent carries the id, the intent wins. Saved state is
		// only used when the activity is re-created and its intent lacks the extra.
		if (getIntent().hasExtra(INTENT_MODEL_ID) || savedInstanceState == null) {
			model_id = getIntent().getStringExtra(INTENT_MODEL_ID);
		} else {
			model_id = savedInstanceState.getString(INTENT_MODEL_ID);
		}

		setContentView(R.layout.activity_normal_list_detail_dark);
		initView();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent. model_id changes only when
		// that intent carries the extra, and the ext page creator reads the field on each call.
		setIntent(intent);
		if (getIntent().hasExtra(INTENT_MODEL_ID)) {
			model_id = getIntent().getStringExtra(INTENT_MODEL_ID);
		}
	}

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState)
	{
		// The id is saved here so onCreate can restore it when the intent lacks it.
		outState.putString(INTENT_MODEL_ID, model_id);
		super.onSaveInstanceState(outState);
	}

	private void initView()
	{
		v_extPageLayout = findViewById(R.id.v_extPageLayout);

		// runOnUiThread lets the fragment hand over ext data from any thread, while the layout is
		// always updated on the main thread.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.v_mainPageContainer, PagerSnapListFragment
						.newInstance(model_id)
						.setOnExtDataChangedAcceptor(extData -> runOnUiThread(() -> v_extPageLayout.setExtData(extData)))
						.setShowGoBackButton(true))
				.commit();
	}

	private void initData()
	{
		// A fragment is built from the data id only for ContextDataInfo data with model id "108"
		// or "125"; every other case returns null.
		v_extPageLayout.setExtPageCreator((layout, extData) -> {
			if (extData instanceof ContextDataInfo) {
				final ContextDataInfo info = (ContextDataInfo) extData;
				switch (model_id) {
					case "108":
						return ActivityDetailFragment.newInstance(info.getData_id());
					case "125":
						return BusinessShowFragment.newInstance(info.getData_id());
				}
			}

			return null;
		});
		v_extPageLayout.setUseExtPage(true);
		v_extPageLayout.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				super.onPageSelected(position);
				// Dark status bar font is on only while page 1 is selected; any other position
				// calls setDarkStatusBarFont(false).
				setDarkStatusBarFont(position == 1);
			}
		});
	}
}
