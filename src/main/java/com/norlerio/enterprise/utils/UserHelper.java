/*
 * Keeps the signed-in user's session in a private SharedPreferences file and answers account
 * questions from it and from the server. initApplication must run first, because every other
 * method uses the static preferences it opens. set stores the user and instant-messaging
 * credentials, the getters read them back with empty or -1 defaults, and logout wipes them.
 * isCompleted, hasCheckPermission and hasPayed query the server with the stored user id. They
 * report a Boolean through an Acceptor callback rather than a return value.
 */
package com.norlerio.enterprise.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.PersonalData;

public class UserHelper {
    /**
     * Null until initApplication runs; every read and write goes through it.
     */
    private static SharedPreferences preferences;
    private static final String FILE_SharedPreferences = "user.conf";
    private static final String KEY_VERSION_CODE = "version_code";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SERVICE_ID = "service_id";
    private static final String KEY_TIM_USERID = "tim_userId";
    private static final String KEY_TIM_USERSIG = "tim_UserSig";
    private static final String KEY_TIM_APPID = "tim_appId";

    public static void initApplication(Application application) {
        preferences = application.getSharedPreferences(FILE_SharedPreferences, Context.MODE_PRIVATE);

        // Writes 18 under version_code on every call. logout's clear removes it until
        // initApplication runs again.
        preferences.edit().putInt(KEY_VERSION_CODE, 18).apply();
    }

    public static void set(String userId, int appId, String timUserId, String timUserSig) {
        // All four values go into one edit, so they are applied together.
        preferences.edit().putString(KEY_USER_ID, userId)
                .putInt(KEY_TIM_APPID, appId)
                .putString(KEY_TIM_USERID, timUserId)
                .putString(KEY_TIM_USERSIG, timUserSig)
                .apply();
    }

    private static void setServiceId(String serviceId){
        preferences.edit().putString(KEY_SERVICE_ID,serviceId).apply();
    }

    public static String getServiceId() {
        // Written only by isCompleted, from the fetched personal data.
        return preferences.getString(KEY_SERVICE_ID, "");
    }

    public static int getTimAppId() {
        return preferences.getInt(KEY_TIM_APPID, -1);
    }

    public static String getTimUserId() {
        return preferences.getString(KEY_TIM_USERID, "");
    }

    public static String getTimUserSig() {
        return preferences.getString(KEY_TIM_USERSIG, "");
    }

    public static String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    /**
     * Clears every key in the file, not only the user keys, then posts OnLogoutEvent so listeners
     * can react. Always returns true.
     */
    public static boolean logout() {
        IMHelper.logout();
        preferences.edit().clear().apply();
        EventBus.post(new OnLogoutEvent(true));
        return true;
    }

    /**
     * Login state is only a non-empty stored user id; the server is not checked.
     */
    public static boolean hasLogin() {
        return !StringUtils.isEmpty(getUserId());
    }

    /**
     * Fetches personal data for the stored user id. On data, it saves the service id and accepts
     * true when the name is non-empty. Unlike hasCheckPermission, it registers only a data
     * observer.
     */
    public static void isCompleted(LifecycleOwner lifecycleOwner, Acceptor<Boolean> isCompletedAcceptor) {
        NetData<PersonalData> data = new NetData<PersonalData>() {
            @Override
            protected Call<ResponseBase<PersonalData>> onRequestCreate() {
                return API.create(User.class).getPersonalData(getUserId());
            }
        };
        data.request();
        data.observe(lifecycleOwner, d -> {
            setServiceId(d.getService_id());
            isCompletedAcceptor.accept(!StringUtils.isEmpty(d.getName()));
        });
    }

    public static void isCompleted(Context context, Acceptor<Boolean> isCompletedAcceptor) {
        // If the context does not resolve to an Activity that is a LifecycleOwner, nothing is
        // requested and the acceptor is never called.
        Activity activity = ContextUtil.convert2Activity(context);
        if (activity instanceof LifecycleOwner) {
            isCompleted((LifecycleOwner) activity, isCompletedAcceptor);
        }
    }

    public static void hasCheckPermission(LifecycleOwner lifecycleOwner, Acceptor<Boolean> hasCheckPermissionAcceptor) {
        NetData<PersonalData> data = new NetData<PersonalData>() {
            @Override
            protected Call<ResponseBase<PersonalData>> onRequestCreate() {
                return API.create(User.class).getPersonalData(getUserId());
            }
        };
        data.request();
        // Accepts true only when check_flag is exactly "1". Null or any other value gives false,
        // as do the data and network errors handled below.
        data.observe(lifecycleOwner, d -> hasCheckPermissionAcceptor.accept("1".equals(d.getCheck_flag())));
        data.observeErrorFromData(lifecycleOwner, (code, errorMessage) -> hasCheckPermissionAcceptor.accept(false));
        data.observeErrorFromNet(lifecycleOwner, t -> hasCheckPermissionAcceptor.accept(false));
    }

    public static void hasCheckPermission(Context context, Acceptor<Boolean> hasCheckPermissionAcceptor) {
        Activity activity = ContextUtil.convert2Activity(context);
        if (activity instanceof LifecycleOwner) {
            hasCheckPermission((LifecycleOwner) activity, hasCheckPermissionAcceptor);
        }
    }

    /**
     * Asks the server whether the stored user has paid for the given goods; a successful response
     * accepts true.
     */
    public static void hasPayed(Context context, String goodsNo, String goodsType, Acceptor<Boolean> resultAcceptor) {
        API.create(Common.class).hasPayed(goodsNo, getUserId(), goodsType).enqueue(new ResponseCallback<ResponseSimple>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                resultAcceptor.accept(true);
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                if (response != null) {
                    // An error response whose body code is 100 accepts false. Any other error, or
                    // a null response, only shows the message as a toast and leaves the acceptor
                    // uncalled.
                    if (response.body().getCode() == 100) {
                        resultAcceptor.accept(false);
                    } else {
                        CustomToast.showShort(message);
                    }
                } else {
                    CustomToast.showShort(message);
                }
            }
        });
    }
}
