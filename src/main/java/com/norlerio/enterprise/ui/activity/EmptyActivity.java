/*
 * Opens a placeholder screen holding only a title bar with a back button, titled with the caller's
 * text, after a login check.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

public class EmptyActivity extends BaseActivity {

    private TitleBar v_title;

    private static final String INTENT_ID = "title";

    /**
     * Users who are not logged in go to the login screen instead; the title is passed through
     * without any check.
     */
    public static void startThis(@NonNull Context context, String title) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, EmptyActivity.class)
                .putExtra(INTENT_ID, title));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);
        initViews();
    }

    private void initViews() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        // The title comes straight from the "title" extra set in startThis.
        v_title.setTitle(getIntent().getStringExtra(INTENT_ID));
    }
}
