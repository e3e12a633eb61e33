/*
 * Base for request callbacks. It holds an optional Context, sends a response body to onNext and,
 * on failure, shows a short toast only when a Context was given. message() picks the text shown by
 * this class and its subclasses.
 */
package com.norlerio.enterprise.net.core;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norlerio.enterprise.net.API;

/**
 * 请求回调：onResponse 默认把 body 交给 onNext；onFailure 默认提示错误（有 Context 时）
 */
public abstract class Callback<T> {

    private final Context context;

    /**
     * The no-arg form leaves context null, so failures are silent unless onFailure is overridden.
     */
    public Callback() {
        this(null);
    }

    public Callback(Context context) {
        this.context = context;
    }

    public void onResponse(Call<T> call, Response<T> response) {
        onNext(response.body());
    }

    public void onFailure(Call<T> call, Throwable t) {
        if (context != null) {
            Toast.makeText(context, message(t), Toast.LENGTH_SHORT).show();
        }
    }

    public void onNext(@Nullable T result) {
    }

    /**
     * 服务器给出的错误原文，其余为网络错误提示
     */
    static String message(Throwable t) {
        return t instanceof RequestCall.CustomError ? t.getMessage() : API.TIP_NET_ERROR;
    }
}
