/*
 * Adapts a Callback<Object> to typed success and error handlers. The body must be a ResponseBase,
 * since its code picks the branch. call and response are passed on through an unchecked cast to
 * the caller's T.
 */
package com.norlerio.enterprise.net.core;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * code 0 → onResponseSuccess；其余到达的 code（100）→ onResponseError(服务器消息)；失败 → onResponseError(null, 错误提示)。
 * T 是调用方看待 body 的类型，不受 Call 的类型约束（见 Call.enqueue(ResponseCallback)）
 */
public abstract class ResponseCallback<T> extends Callback<Object> {

    public ResponseCallback(Context context) {
        super(context);
    }

    public abstract void onResponseSuccess(Call<T> call, Response<T> response);

    public abstract void onResponseError(Call<T> call, @Nullable Response<T> response, String message);

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        ResponseBase<?> body = (ResponseBase<?>) response.body();
        if (body.getCode() == 0) {
            onResponseSuccess(cast(call), cast(response));
        } else {
            onResponseError(cast(call), cast(response), body.getMessage());
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        // A failure gives a null response, so onResponseError must handle that.
        onResponseError(cast(call), null, message(t));
    }

    /**
     * Unchecked cast, used only to retype call and response for the handlers.
     */
    @SuppressWarnings("unchecked")
    private static <X> X cast(Object o) {
        return (X) o;
    }
}
