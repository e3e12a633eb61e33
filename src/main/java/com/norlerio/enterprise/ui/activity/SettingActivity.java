/*
 * Settings screen that connects its rows to other screens, to a version check, to cache clearing
 * and to logout. onCreate binds the views and click handlers, builds the two confirm dialogs, then
 * creates the cache-size calculator, which writes its formatted result into the clear-cache row.
 * The calculator is started in onResume, stopped in onPause and destroyed in onDestroy. Clearing
 * the cache also stops it before deleting. Logout calls the server and, in the result callback,
 * clears the local session and closes the screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.android.framework.utils.FileSizeCalculator;
import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.VersionHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.NetCall;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseData;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.PersonalPropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.UserHelper;

public class SettingActivity extends BaseActivity {

    /**
     * Created in initData and set to null in onDestroy. onResume, onPause and the clear dialog all
     * dereference it, so initData has to run in onCreate before onResume.
     */
    private FileSizeCalculator fileSizeCalculator;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // The dialogs are built after initView even though its click handlers refer to them. This
        // works because those handlers only read the dialog fields when a row is tapped, after
        // onCreate has finished.
        initSubmitDialog();
        initData();
    }

    private PersonalPropsItemLiteView v_clearCache;
    private TitleBar v_title;
    private View tv_logout;
    private ConfirmDialog logoutSubmitDialog;
    private ConfirmDialog clearSubmitDialog;

    private void initView() {
        v_clearCache = findViewById(R.id.v_clearCache);
        v_title = findViewById(R.id.v_title);
        tv_logout = findViewById(R.id.tv_logout);
        v_title.showBackButton();
        tv_logout.setOnClickListener(new NoDoubleClickListener(view -> {
            logoutSubmitDialog.show();
        }));
        v_clearCache.setOnClickListener(new NoDoubleClickListener(v -> {
            clearSubmitDialog.show();
        }));
        findViewById(R.id.v_checkVersion).setOnClickListener(new NoDoubleClickListener(v -> {
            VersionHelper.check(this, true);
        }));
        findViewById(R.id.v_myBankCardList).setOnClickListener(new NoDoubleClickListener(v -> {
            MyBankCardListActivity.startThis(v.getContext());
        }));

        findViewById(R.id.v_feedback).setOnClickListener(new NoDoubleClickListener(v -> {
            FeedbackActivity.startThis(v.getContext());
        }));

        findViewById(R.id.v_about_us).setOnClickListener(new NoDoubleClickListener(v -> {
            AboutUsActivity.startThis(v.getContext());
        }));

        // The row is visible only when the current branch equals chanfutong and is GONE otherwise.
        // Its click listener is set in both cases, but a GONE view cannot be tapped.
        findViewById(R.id.v_modifyPassword, view -> {
            view.setVisibility(App.equalsCurrentBranch(App.BRANCH.chanfutong)? View.VISIBLE:View.GONE);
            view.setOnClickListener(v -> ModifyPasswordActivity.startThis(v.getContext(), true));
        });

            //用户协议
        findViewById(R.id.v_agreement).setOnClickListener(new NoDoubleClickListener(view -> {
            WebBrowserActivity.startThis(this, "https://www.company.example/legal/agreement.html");
        }));

        //隐私政策
        findViewById(R.id.v_privacy).setOnClickListener(new NoDoubleClickListener(view -> {
            WebBrowserActivity.startThis(this, "https://www.company.example/legal/privacy.html");
        }));
    }

    private void initData() {
        // Measures the internal and external cache directories together. onResult receives both
        // the raw byte count and a formatted string, and only the formatted string is shown in the
        // clear-cache row.
        fileSizeCalculator = new FileSizeCalculator(getCacheDir(), getExternalCacheDir()) {
            @Override
            protected void onResult(long byteSize, String formatSize) {
                v_clearCache.setValue(formatSize, 21);
            }
        };
    }

    private void initSubmitDialog() {
        logoutSubmitDialog = new ConfirmDialog(this, dialog -> {
            API.create(User.class)
                    .logOut(UserHelper.getUserId(), LocationHelper.getLongitude(), LocationHelper.getLatitude())
                    .enqueue(new NetCall<ResponseBase<ResponseData>>(this) {

                        @Override
                        public final void onResult(int rawState, ResponseBase<ResponseData> response) {
                            UserHelper.logout();
                            SettingActivity.this.finish();
                        }

                    });
        });
        logoutSubmitDialog.setMessage(R.string.logout_submit_message);
        clearSubmitDialog = new ConfirmDialog(this, dialog -> {
            // The running size scan is stopped before deletion. When deletion completes, the
            // callback shows a toast and sets the row directly to 0MB instead of starting a new
            // scan.
            fileSizeCalculator.onStop();
            fileSizeCalculator.rm_rf(this, () -> {
                CustomToast.showShort("清除成功");
                v_clearCache.setValue("0MB", 21);
            });
        });
        clearSubmitDialog.setMessage(R.string.clear_submit_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so returning from another screen shows the current login
        // state. The logout row is hidden when nobody is logged in.
        tv_logout.setVisibility(UserHelper.hasLogin() ? View.VISIBLE : View.GONE);
        // Starting the calculator on each resume and stopping it on each pause limits the size
        // scan to while the screen is in the foreground.
        fileSizeCalculator.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fileSizeCalculator.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fileSizeCalculator.onDestroy();
        // Dropping the reference after onDestroy means the activity no longer holds the released
        // calculator.
        fileSizeCalculator = null;
    }
}
