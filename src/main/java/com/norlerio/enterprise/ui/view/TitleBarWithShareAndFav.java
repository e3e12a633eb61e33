/*
 * Title bar with favourite and share buttons, both gated by login; when logged out, a tap opens
 * the login screen instead. initFav wires the favourite button to a request supplied by the
 * caller. Only one request can be in flight, through favCall, and the icon and isFav change only
 * on success. initShareEntity makes a network data source whose observed non-null result opens a
 * share dialog. isFav starts false, so setDefaultFav should be called with the real state before
 * the first tap.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.ShareEntity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.dialog.ShareDialog;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 带收藏、分享按钮的标题栏（都需登录）。
 * 收藏：点击时以“点击后的状态”构造请求，成功后才切换图标。分享：向服务器取分享内容后弹出ShareDialog。
 */
public class TitleBarWithShareAndFav extends TitleBar {
    private final ImageView btn_titleFav;
    private final View btn_titleShare;
    /**
     * The state currently shown; the next tap requests its opposite.
     */
    private boolean isFav;
    /**
     * The pending favourite request; while it is non-null, further taps are ignored. Both
     * callbacks reset it to null.
     */
    private Call<ResponseSimple> favCall;

    public interface FavRequest {
        /**
         * @param isFav 点击后应处于收藏状态
         */
        Call<ResponseSimple> request(boolean isFav);
    }

    public TitleBarWithShareAndFav(Context context) {
        this(context, null);
    }

    public TitleBarWithShareAndFav(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(LayoutInflater.from(context).inflate(R.layout.view_title_bar_share_fav, this, false));
        btn_titleFav = findViewById(R.id.btn_titleFav);
        btn_titleShare = findViewById(R.id.btn_titleShare);
    }

    /**
     * Returns false after opening the login screen, and the caller then skips its action.
     */
    private boolean checkLogin() {
        if (UserHelper.hasLogin()) return true;
        LoginActivity.startThis(getContext());
        return false;
    }

    public TitleBarWithShareAndFav initFav(LifecycleOwner owner, FavRequest favRequest) {
        // 页面销毁时放弃未完成的收藏请求
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Each initFav call adds another observer and replaces the click listener.
            if (event == Lifecycle.Event.ON_DESTROY && favCall != null) favCall.cancel();
        });
        btn_titleFav.setOnClickListener(v -> {
            // Taps while a request is pending are dropped, so a double tap cannot send two
            // opposite requests.
            if (!checkLogin() || favCall != null) return;
            // Captured so the callbacks apply the state that was requested. For example, with
            // isFav false, request(true) is sent, and on success the star turns on and the
            // favourite-added toast is shown.
            boolean target = !isFav;
            favCall = favRequest.request(target);
            favCall.enqueue(new ResponseCallback<ResponseSimple>(getContext()) {
                @Override
                public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                    // Clearing favCall first allows the next tap to start a new request.
                    favCall = null;
                    setDefaultFav(target);
                    CustomToast.showShort(target ? "收藏成功" : "已取消收藏");
                }

                @Override
                public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                    // On error, isFav and the icon keep their old values and only the server
                    // message is shown.
                    favCall = null;
                    CustomToast.showShort(message);
                }
            });
        });
        return this;
    }

    public void initShareEntity(String modelId, String userId, String projectId, LifecycleOwner owner) {
        // A new data source is built on each call; onRequestCreate builds the share call from the
        // captured ids.
        NetData<ShareEntity> shareData = new NetData<ShareEntity>() {
            @Override
            protected Call<ResponseBase<ShareEntity>> onRequestCreate() {
                return API.create(Common.class).share(modelId, userId, projectId);
            }
        };
        shareData.observe(owner, entity -> {
            // A null entity opens no dialog.
            if (entity != null) new ShareDialog(getContext(), true, entity).show();
        });
        btn_titleShare.setOnClickListener(v -> {
            // Each tap made while logged in asks the data source for the share content again.
            if (checkLogin()) shareData.request();
        });
    }

    /**
     * Sets both the stored state and the icon without contacting the server.
     */
    public void setDefaultFav(boolean isFav) {
        this.isFav = isFav;
        btn_titleFav.setImageResource(isFav ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * Both buttons are hidden, but their click listeners stay attached.
     */
    public void hideMenus() {
        btn_titleFav.setVisibility(GONE);
        btn_titleShare.setVisibility(GONE);
    }
}
