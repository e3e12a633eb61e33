/*
 * Shows a launch screen that fetches splash data, shows its first picture and runs a skippable
 * countdown before opening MainActivity. onCreate builds the views, then loads data at once or
 * after the location permission is answered. initData subscribes to the request and fires it, and
 * the request's observeAny callback starts the timer. The timer drives the circular progress and
 * the seconds text. Its onFinish, reached on expiry or by tapping the progress bar, passes the
 * current intent, the notify flag and the tab value to MainActivity.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.UserHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class SplashActivity extends FullScreenActivity {
    private static final String PROP_hasRefusedLocation = "hasRefusedLocation";
    private static final int MAX_PROGRESS = 5000;
    public static final String KEY_START_BY_NOTIFY = "startByNotify";
    
    /**
     * Built on each request from the current longitude and latitude, a brand-plus-model device
     * string and the user id.
     */
    private NetData<SplashResponse> netData = new NetData<SplashResponse>() {
        @Override
        protected Call<ResponseBase<SplashResponse>> onRequestCreate() {
            return API.create(Init.class).splash(LocationHelper.getLongitude(), LocationHelper.getLatitude(), "1", Build.BRAND + Build.MODEL, UserHelper.getUserId());
        }
    };
    
    /**
     * Static and volatile; true from the start of onCreate until onDestroy of the instance that
     * ran last.
     */
    public static volatile boolean isValid;
    
    private AppCompatImageView v_img;
    private ConstraintLayout v_container;
    private AppCompatTextView tv_tip;
    private CircularProgressBar v_progressBar;
    private CountDownTimer countDownTimer;
    /**
     * Passed to MainActivity on finish; replaced by the response's footer_menu_four when splash
     * data arrives, otherwise it keeps this default.
     */
    private String TAB_2_MODE_ID = "121";
    
    public static boolean isStartFromNotify(Intent intent) {
        return intent.getBooleanExtra(KEY_START_BY_NOTIFY, false);
    }
    
    /**
     * NEW_TASK allows calling this from a non-activity context, and CLEAR_TOP clears activities
     * above an existing splash; the extra is what isStartFromNotify reads.
     */
    public static void startByNotify(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class)
              .putExtra(KEY_START_BY_NOTIFY, true)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the later getIntent calls in onFinish read the newest
        // launch extras.
        setIntent(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isValid = true;
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // An intent that only brought an existing task to the front ends this instance at once,
        // skipping views, data and push parsing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        initView();
        SharedPreferences sp = getPreferences(Context.MODE_PRIVATE);
        // After one refusal is stored, location is never requested again and data loads at once.
        // In the other branch, initData runs once the permission is answered, either way.
        if (sp.getBoolean(PROP_hasRefusedLocation, false)) {
            initData();
        } else {
            LocationHelper.requestLocation(this, this::initData, () -> sp.edit().putBoolean(PROP_hasRefusedLocation, true).apply());
        }
        PushUtil.parseLaunchIntent(getIntent());
        finishOtherActivity();
    }
    
    private void initView() {
        setContentView(R.layout.activity_splash);
        v_img = findViewById(R.id.v_img);
        tv_tip = findViewById(com.norlerio.YoungUnite.R.id.tv_tip);
        v_progressBar = findViewById(R.id.v_progress);
        v_container = findViewById(R.id.v_container);
        fixStatusBar();
    }
    
    private void fixStatusBar() {
        ConstraintSet cs = new ConstraintSet();
        cs.clone(v_container);
        // Example: a status bar height of 63 plus dip2px(16) returning 48 gives the progress view
        // a top margin of 111, placing it below the status bar.
        cs.setMargin(R.id.v_progress, ConstraintSet.TOP, ImmersionBar.getStatusBarHeight(this) + DensityUtil.dip2px(this, 16));
        cs.applyTo(v_container);
    }
    
    private void initData() {
        netData.observe(this, splashResponse -> {
            if (splashResponse == null) return;
            API.splashResponse = splashResponse;
            TAB_2_MODE_ID = splashResponse.getFooter_menu_four();
            // With no splash picture the default image stays; only the first picture is ever
            // loaded.
            if (splashResponse.getPic_splash().size() == 0)
                return;
            Glide.with(this).load(splashResponse.getPic_splash().get(0).getPic()).apply(RequestOptions.centerCropTransform()).into(v_img);
        });
        // Registered apart from the data callback, so that callback's early returns on null or an
        // empty picture list do not stop the countdown from starting.
        netData.observeAny(this, __ -> initCountDownTimer());
        setProgressVisibility(View.INVISIBLE);
        v_progressBar.setOnClickListener(new NoDoubleClickListener(view -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                // Tapping the progress skips the wait: cancel stops further ticks, then onFinish
                // is called directly to open MainActivity.
                countDownTimer.onFinish();
            }
        }));
        v_progressBar.setProgressMax(MAX_PROGRESS);
        v_progressBar.setProgress(0);
        netData.request();
    }
    
    private void initCountDownTimer() {
        setProgressVisibility(View.VISIBLE);
        // Visibility is set on each call, but only the first call creates and starts a timer.
        if (countDownTimer != null) return;
        // Runs 4900 ms with 16 ms ticks, while progress is measured against 5000, so the first
        // tick already shows about 100.
        countDownTimer = new CountDownTimer(MAX_PROGRESS - 100, 16) {
            volatile int seconds = -1;
            
            @Override
            public void onTick(long millisUntilFinished) {
                v_progressBar.setProgress(MAX_PROGRESS - millisUntilFinished);
                // Rounds up to whole seconds: 4900 ms left gives 5, 3999 gives 4 and 999 gives 1.
                // The text is rewritten only when this number changes.
                int sec = (int) (millisUntilFinished / 1000) + 1;
                if (sec == seconds)
                    return;
                seconds = sec;
                runOnUiThread(() -> tv_tip.setText(String.format("%d秒\n跳过", seconds)));
            }
            
            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    MainActivity.startThisActivity(SplashActivity.this, isStartFromNotify(getIntent()), TAB_2_MODE_ID, getIntent());
                    finish();
                });
            }
        };
        countDownTimer.start();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from starting MainActivity after this screen is
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
        isValid = false;
    }
    
    private void setProgressVisibility(int visibility) {
        tv_tip.setVisibility(visibility);
        v_progressBar.setVisibility(visibility);
    }
    
    @Override
    public void onBackPressed() {
        // Exit the process once this activity is destroyed by back
        getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                System.exit(0);
            }
        });
        super.onBackPressed();
    }
    
}
