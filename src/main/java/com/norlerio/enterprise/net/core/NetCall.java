/*
 * Folds both outcomes into a single onResult call. A body that is not a ResponseBase, null
 * included, reports state 0.
 */
package com.norlerio.enterprise.net.core;

import android.content.Context;

/**
 * 成功与失败都回到 onResult：rawState 为 body 的 code，失败为 -1（response 为 null）
 */
public abstract class NetCall<T> extends Callback<T> {

    public NetCall(Context context) {
        super(context);
    }

    public abstract void onResult(int rawState, T response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        // For example, a ResponseBase body with code 100 gives onResult(100, body).
        onResult(body instanceof ResponseBase ? ((ResponseBase<?>) body).getCode() : 0, body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResult(-1, null);
    }
}
