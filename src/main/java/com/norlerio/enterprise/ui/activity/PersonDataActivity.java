/*
 * Hosts EditPersonDataFragment, which loads and submits the profile. The activity only supplies
 * the title bar and the container. It also turns the fragment's success signal, a hidden submit
 * button, into an OnEditInformationEvent when the user leaves, so other screens can react.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.ui.fragment.EditPersonDataFragment;
import com.norlerio.enterprise.ui.view.TitleBar;

/**
 * 个人资料：由EditPersonDataFragment加载并提交；提交成功后通知OnEditInformationEvent
 */
public class PersonDataActivity extends BaseActivity {

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, PersonDataActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        ((TitleBar) findViewById(R.id.v_title)).showBackButton();
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing one, and adding it again would replace it and lose its state.
        // commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.v_container, EditPersonDataFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment hides its submit button only after a successful submit, right before it
        // calls onBackPressed.
        View btn_submit = findViewById(R.id.btn_submit);
        // If the submit button can't be found, or is still visible, no event is posted. The event
        // is posted before super.onBackPressed(), which may finish the activity.
        if (btn_submit != null && btn_submit.getVisibility() == View.GONE) {
            EventBus.post(new OnEditInformationEvent(true));
        }
        super.onBackPressed();
    }
}
