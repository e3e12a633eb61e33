/*
 * Hosts an ActivityDetailFragment that shows one activity's details by id.
 * ActivityDetailFragment.createBundle packs the id into the launching intent's extras. onCreate
 * then passes those extras unchanged to the fragment as its arguments, so only the fragment needs
 * to know the key it uses.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.fragment.ActivityDetailFragment;

public class ActivityDetailActivity extends BaseActivity {

    /**
     * Defaults to launching inside the caller's task.
     */
    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }

    /**
     * 跳转活动详情页
     */
    public static void startThis(Context context, boolean newTask, String id) {
        // replaceExtras leaves the fragment's bundle as the intent's only extras.
        Intent intent = new Intent(context, ActivityDetailActivity.class)
                .replaceExtras(ActivityDetailFragment.createBundle(id));

        // Lets a caller without an Activity context, such as a service, start the screen in a new
        // task.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        ActivityDetailFragment fragment = new ActivityDetailFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_container, fragment)
                .commit();
    }
}
