/*
 * Result holder wrapping only a body. success is the only factory, so isSuccessful and message are
 * fixed at true and OK.
 */
package com.norlerio.enterprise.net.core;

/**
 * 请求结果（只由 success 创建：失败走 Callback.onFailure）
 */
public class Response<T> {

    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T body() {
        return body;
    }

    public String message() {
        return "OK";
    }
}
