/*
 * Request handle returned by every endpoint. Subclasses supply enqueue(Callback) and request(),
 * and the other enqueue overloads adapt to that one method. A retrofit2 callback is wrapped so
 * that each result reaches it as a successful retrofit2 response. Cancelling only sets a flag that
 * isCanceled reports, and synchronous execute and clone are refused.
 */
package com.norlerio.enterprise.net.core;

import okhttp3.Request;
import okio.Timeout;

/**
 * 请求句柄。也是 retrofit2.Call：以 retrofit2.Callback 入队时，String/Object 结果即解密后的 JSON
 */
public abstract class Call<T> implements retrofit2.Call<T> {

    /**
     * volatile, so a cancel on one thread is visible to isCanceled on another.
     */
    private volatile boolean canceled;

    public abstract void enqueue(Callback<T> callback);

    /**
     * ResponseCallback 的类型参数不受 T 约束，Common.share 的一处声明因而可供
     * ResponseCallback&lt;ResponseBase&lt;ShareEntity&gt;&gt; 与 ResponseCallback&lt;ResponseBase&lt;Object&gt;&gt; 使用
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void enqueue(ResponseCallback<?> callback) {
        enqueue((Callback) callback);
    }

    @Override
    public void enqueue(retrofit2.Callback<T> callback) {
        enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Passes Call.this rather than the inner call, so the retrofit2 callback sees the
                // handle it was enqueued on. Every reply is wrapped with
                // retrofit2.Response.success.
                callback.onResponse(Call.this, retrofit2.Response.success(response.body()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(Call.this, t);
            }
        });
    }

    @Override
    public abstract Request request();

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    // retrofit2.Call 的其余成员：本工程只异步入队

    @Override
    public retrofit2.Response<T> execute() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public Call<T> clone() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
