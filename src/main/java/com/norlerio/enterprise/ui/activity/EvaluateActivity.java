/*
 * Lets the user rate a target with stars and text, and sends the rating with the submit button.
 * The rating bar keeps its latest value in starflag. Each submit click combines that value, the
 * trimmed text and the two intent extras into one evaluate request. The result is shown as a
 * toast, and the screen finishes only on success.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class EvaluateActivity extends BaseActivity {

    private static final String INTENT_ID = "Id";

    private static final String TARGET_ID = "targetId";

    private TitleBar v_titleBar;

    /**
     * The rating as text, from String.valueOf(float): 3.5 stars becomes "3.5" and 4 becomes "4.0".
     * It stays empty until the bar reports a change.
     */
    private String starflag = "";

    /**
     * The target id and the id travel as separate extras and are read back at submit time.
     */
    public static void startThis(Context context, String targetId, String id) {
        context.startActivity(new Intent(context, EvaluateActivity.class)
                .putExtra(INTENT_ID, id)
                .putExtra(TARGET_ID, targetId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initViews();
    }

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();

        RatingBar ratingBar = findViewById(R.id.ratingbar);

        TextView contentView = findViewById(R.id.tv_content);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Fires on every change, so only the last rating before submit is sent.
                starflag = String.valueOf(rating);
            }
        });

        // The request is built on each click from the current starflag and text. The literal "121"
        // goes first, then the user id, the target id and the id.
        findViewById(R.id.bt_submit).setOnClickListener(
                new NoDoubleClickListener(view ->
                API.create(User.class).evaluate(
                        "121",
                        UserHelper.getUserId(),
                        getIntent().getStringExtra(TARGET_ID),
                        getIntent().getStringExtra(INTENT_ID),
                        starflag,
                        contentView.getText().toString().trim()
                ).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(this) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("评价成功");
                        finish();
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                        // On error the activity stays open, so the same form can be submitted
                        // again.
                        CustomToast.showShort("评价失败！");
                    }
                })));
    }
}
