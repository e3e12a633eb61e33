/*
 * Hosts a NormalListFragment declared in the layout and hands it the model id that startThis put
 * into the intent.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;

public class NormalListActivity extends BaseActivity
{

	/**
	 * The model id travels in the intent under this key; startThis writes it and onCreate reads
	 * it.
	 */
	private static final String INTENT_MODEL_ID = "mode_id";

	private NormalListFragment normalListFragment;

	public static void startThis(Context context, String model_id)
	{
		startThis(context, false, model_id);
	}

	/**
	 * When newTask is set, FLAG_ACTIVITY_NEW_TASK is added to the intent before the activity
	 * starts.
	 */
	public static void startThis(Context context, boolean newTask, String model_id)
	{
		//region intent
		Intent intent = new Intent(context, NormalListActivity.class)
				.putExtra(INTENT_MODEL_ID, model_id);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		//endregion
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normal_list);
		// The fragment is declared in activity_normal_list, so it can only be found after
		// setContentView has inflated that layout.
		normalListFragment = (NormalListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_normalList);
		normalListFragment.initModeId(getIntent().getStringExtra(INTENT_MODEL_ID));
	}
}
