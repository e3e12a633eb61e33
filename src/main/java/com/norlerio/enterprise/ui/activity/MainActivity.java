/*
 * Hosts the app's main screen: a bottom navigation bar whose five positions switch fragments
 * inside one MultiFragmentAdapter, keyed by string tags. Static state is shared across instances.
 * TAB_2_MODE_ID picks the list shown at bar position 3, and mainActivityInstance tracks the newest
 * instance so that a new one finishes the older one. onCreate builds the views, the fragment
 * factories and the listeners, runs the one-shot created listener, and passes the launch intent to
 * PushIntentHelper. A QR scan result starting with "PX" sends a sign-in request whose reply opens
 * SignInSuccessfullyActivity.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnHomeTabModeIdChangedEvent;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.MultiFragmentAdapter;
import com.norlerio.enterprise.framework.core.VersionHelper;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MODE_ID;
import com.norlerio.enterprise.net.obj.SweepCodeData;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.fragment.HomeIMFragment;
import com.norlerio.enterprise.ui.fragment.MyFragment;
import com.norlerio.enterprise.ui.fragment._HomeFragment;
import com.norlerio.enterprise.ui.fragment.normallist.NormalListFragment;
import com.norlerio.enterprise.ui.view.CustomBottomNavigationBar;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.NotificationUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends FullScreenActivity {

    private CustomBottomNavigationBar navigationBar;

    /**
     * Set to true before super.onCreate and to false in onDestroy. It is static and volatile, so
     * code outside this activity and on other threads sees the latest value.
     */
    public static volatile boolean isValid;
    /**
     * Holds the most recently created instance. onDestroy compares against it to decide whether to
     * end the process.
     */
    private static volatile MainActivity mainActivityInstance;

    private String defaultFragmentIndex = FRAGMENT_INDEX_0;
    private static final String FRAGMENT_INDEX_0 = "0";
    private static final String FRAGMENT_INDEX_1 = "1";
    /**
     * The keys are adapter tags, not bar positions. Bar position 2 maps to key "4", position 3 to
     * key "2", and position 4 to key "3".
     */
    private static final String FRAGMENT_INDEX_2 = "4";
    private static final String FRAGMENT_INDEX_3 = "2";
    private static final String FRAGMENT_INDEX_4 = "3";

    private MultiFragmentAdapter multiFragmentAdapter;
    /**
     * Mode id for the list at bar position 3, "121" by default. It is static, so it outlives a
     * single instance, and the factory for FRAGMENT_INDEX_3 reads it only when that fragment is
     * created.
     */
    private static String TAB_2_MODE_ID = "121";

    /**
     * An empty tabMode keeps the previous mode id. The id is stored before launch so the new
     * instance builds its position-3 tab from it. startByNotify is sent as the "startByNotify" extra,
     * and true opens on bar position 2.
     */
    public static void startThisActivity(Context context, boolean startByNotify, String tabMode) {
        if(!StringUtils.isEmpty(tabMode)){
            TAB_2_MODE_ID = tabMode;
        }
        context.startActivities(new Intent[]{
                new Intent(context, MainActivity.class).putExtra("startByNotify", startByNotify)
        });
    }

    /**
     * All extras of intent are copied first, so any "startByNotify" already in it is overwritten
     * by the startByNotify argument. The other extras reach PushIntentHelper through getIntent.
     */
    public static void startThisActivity(Context context, boolean startByNotify, String tabMode, Intent intent) {
        if(!StringUtils.isEmpty(tabMode)){
            TAB_2_MODE_ID = tabMode;
        }
        context.startActivity(new Intent(context, MainActivity.class).putExtras(intent).putExtra("startByNotify", startByNotify));
    }

    /**
     * One-shot hook. It is called near the end of the next onCreate and then cleared, so it fires
     * for one creation only.
     */
    public interface OnMainActivityCreatedOnceListener{
        void onCreated();
    }
    private static OnMainActivityCreatedOnceListener onMainActivityCreatedOnceListener;
    public static void setOnMainActivityCreatedOnceListener(OnMainActivityCreatedOnceListener onMainActivityCreatedOnceListener) {
        MainActivity.onMainActivityCreatedOnceListener = onMainActivityCreatedOnceListener;
    }

    /**
     * One-shot hook. It is called in the next onResume and then cleared.
     */
    public interface OnMainActivityResumedOnceListener{
        void onResumed();
    }
    private static OnMainActivityResumedOnceListener onMainActivityResumedOnceListener;
    public static void setOnMainActivityResumedOnceListener(OnMainActivityResumedOnceListener onMainActivityResumedOnceListener) {
        MainActivity.onMainActivityResumedOnceListener = onMainActivityResumedOnceListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isValid = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initViewPager(savedInstanceState);
        initData();
        initCheckVersion();
        finishOtherActivity();

        if(onMainActivityCreatedOnceListener != null){
            onMainActivityCreatedOnceListener.onCreated();
            onMainActivityCreatedOnceListener = null;
        }

        // The old instance is finished before this one is stored. When the old instance's
        // onDestroy runs later, mainActivityInstance already points here, so the old instance does
        // not call System.exit.
        if(mainActivityInstance != null){
            //避免多个主页面同时显示
            mainActivityInstance.finish();
        }
        mainActivityInstance = this;

        // Push payloads delivered with the launch intent are handled here; onNewIntent covers
        // intents delivered to the running instance.
        PushIntentHelper.execIntent(this, getIntent());
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        // The flag defaults to true, so only the first launch after install takes this branch.
        // commit writes it synchronously before the settings screen opens.
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationUtil.openNotificationSetting(this, () -> Toast.makeText(MainActivity.this, "已开启通知权限", Toast.LENGTH_SHORT).show());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one the
        // activity was created with.
        setIntent(intent);
        PushIntentHelper.execIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(onMainActivityResumedOnceListener != null){
            onMainActivityResumedOnceListener.onResumed();
            onMainActivityResumedOnceListener = null;
        }
        // Each resume retries the IM login while the app user is logged in but the IM session is
        // not.
        if (UserHelper.hasLogin() && !IMHelper.hasLogin()) {
            IMHelper.login(getContext(), UserHelper.getUserId(), UserHelper.getTimUserSig());
        }
    }

    /**
     * 扫码签到请求
     */
    private NetData<SweepCodeData> clockInProxy = new NetData<SweepCodeData>() {
        @Override
        protected Call<ResponseBase<SweepCodeData>> onRequestCreate() {
            // content is read when the request is built, so onActivityResult must set it before
            // calling request().
            return API.create(User.class).sweepCode(UserHelper.getUserId(),
                    content,
                    LocationHelper.getLongitude(),
                    LocationHelper.getLatitude());
        }
    };

    private void initView() {
        this.navigationBar = findViewById(R.id.bottom_navigation_bar);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private static final List<Integer> extPageNavIndexList = Arrays.asList(0, 1, 3);

    private void initData() {

        // Maps a bar position to an adapter key. For example, position 3 becomes key "2", which is
        // the NormalListFragment built with TAB_2_MODE_ID. Position 2 without a login opens the
        // login screen and returns false without switching fragments.
        this.navigationBar.setOnItemSelectedListener(index -> {

            if (index == 2 && !UserHelper.hasLogin()) {
                LoginActivity.startThis(getThisActivity());
                return false;
            } else if (UserHelper.hasLogin() && !IMHelper.hasLogin()) {
                IMHelper.login(getContext(), UserHelper.getUserId(), UserHelper.getTimUserSig());
            }

            if (index == 0) {
                multiFragmentAdapter.setCurrentItem(FRAGMENT_INDEX_0);
            } else if (index == 1) {
                multiFragmentAdapter.setCurrentItem(FRAGMENT_INDEX_1);
            } else if (index == 2) {
                multiFragmentAdapter.setCurrentItem(FRAGMENT_INDEX_2);
            } else if (index == 3) {
                multiFragmentAdapter.setCurrentItem(FRAGMENT_INDEX_3);
            } else if (index == 4) {
                multiFragmentAdapter.setCurrentItem(FRAGMENT_INDEX_4);
            }
            return true;
        });

        // A successful sign-in response opens the success screen with the model id, project id,
        // title and context from the reply.
        clockInProxy.observe(this, sweepCodeData -> SignInSuccessfullyActivity.startThis(this, sweepCodeData.getModel_id(), sweepCodeData.getProject_id(), sweepCodeData.getTitle(), sweepCodeData.getContext()));

        if (App.equalsCurrentBranch(App.BRANCH.luoyi)) {
            navigationBar.hideIcon();
        }
    }

    private void initViewPager(Bundle savedInstanceState) {
        multiFragmentAdapter = new MultiFragmentAdapter(getSupportFragmentManager(), R.id.v_fragment);
        // Each factory runs when its fragment is needed. Only the FRAGMENT_INDEX_3 factory depends
        // on mutable state, because it reads TAB_2_MODE_ID at call time.
        multiFragmentAdapter
                .put(FRAGMENT_INDEX_0, tag -> new _HomeFragment())
                .put(FRAGMENT_INDEX_1, tag -> new NormalListFragment().initModeId("108"))
                .put(FRAGMENT_INDEX_2, tag -> new HomeIMFragment())
                .put(FRAGMENT_INDEX_3, tag -> new NormalListFragment().initModeId(TAB_2_MODE_ID))
                .put(FRAGMENT_INDEX_4, tag -> new MyFragment());

        multiFragmentAdapter.onRestoreInstanceState(savedInstanceState);

        //第四个tab模块发生改变时收到此事件
        EventBus.register(this, new Subscribe(){
            @com.squareup.otto.Subscribe
            public void onEvent(OnHomeTabModeIdChangedEvent event){
                // Only events for the fourth tab are handled. The new id is stored before
                // resetCurrentItem so that a fragment rebuilt for FRAGMENT_INDEX_3 picks it up,
                // and resetTab2 then updates the bar label and icon.
                if (event.getTabIndex() == OnHomeTabModeIdChangedEvent.INDEX.fourth) {
                    TAB_2_MODE_ID = event.getTabModeId();
                    multiFragmentAdapter.resetCurrentItem(FRAGMENT_INDEX_3);
                    resetTab2();
                }
            }
        });

        // Brings the bar's position-3 label and icon in line with the current TAB_2_MODE_ID, which
        // may have been set by startThisActivity.
        resetTab2();

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnImUnreadMsgNumEvent event) {
                // The dot is hidden only for a count of zero; any other value shows it.
                if (event.getNum() == 0) {
                    navigationBar.setPointVisible(false);
                } else {
                    navigationBar.setPointVisible(true);
                }
            }
        });

        // A launch with startByNotify set to true selects bar position 2 (key "4",
        // HomeIMFragment); any other launch selects position 0.
        if (this.getIntent().getBooleanExtra("startByNotify", false)) {
            this.navigationBar.selectItem(2);
            defaultFragmentIndex = FRAGMENT_INDEX_2;
        } else {
            this.navigationBar.selectItem(0);
            defaultFragmentIndex = FRAGMENT_INDEX_0;
        }
        // The fragment is switched explicitly here instead of relying on the bar selection to
        // trigger it.
        multiFragmentAdapter.setCurrentItem(defaultFragmentIndex);
    }

    private void resetTab2() {
        navigationBar.setTabText(3, MODE_ID.Util.nameString(this, TAB_2_MODE_ID));
        // An id outside the four cases still updates the label, but the icon keeps whatever was
        // set before.
        switch (TAB_2_MODE_ID) {
            case "115":
                navigationBar.setTabIcon(3, R.mipmap.tob_tender_normal, R.mipmap.tob_tender_selected);
                break;
            case "118":
                navigationBar.setTabIcon(3, R.mipmap.tob_declare_normal, R.mipmap.tob_declare_selected);
                break;
            case "111":
                navigationBar.setTabIcon(3, R.mipmap.tob_enquiries_normal, R.mipmap.tob_enquiries_selected);
                break;
            case "121":
                navigationBar.setTabIcon(3, R.mipmap.tob_demand_normal, R.mipmap.tob_demand_selected);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The adapter writes its state into the bundle before super saves the rest, and
        // initViewPager restores it from the same bundle.
        multiFragmentAdapter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isValid = false;
        // The newest MainActivity ends the whole process, not just this activity; a rotation, or
        // an older instance that a newer one finished, keeps it.
        if (mainActivityInstance == this && !isChangingConfigurations()) System.exit(0);
    }

    /**
     * Holds the scanned payload without its two-character "PX" prefix, and is read by clockInProxy
     * when the request is built.
     */
    private String content;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The zxing helper returns null for request codes that are not its scan request, and those
        // results go to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // A null content means the scan produced nothing, so no toast and no request follow.
            if (result.getContents() != null) {
                if (result.getContents().startsWith("PX")) {
                    // For example, a scan of "PX123" stores "123" and sends the sign-in request.
                    content = result.getContents().substring(2, result.getContents().length());
                    clockInProxy.request();
                } else {
                    CustomToast.showShort("请扫描正确的二维码");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void initCheckVersion() {
        VersionHelper.check(this, false);
    }
}
