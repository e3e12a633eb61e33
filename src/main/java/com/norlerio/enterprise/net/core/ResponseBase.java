/*
 * Gson model of the server's reply envelope. head is optional, and getHeadNotNull returns a fresh
 * empty Head in its place, whose getCode is null. head's code is a String, while the envelope's
 * code is an int.
 */
package com.norlerio.enterprise.net.core;

/**
 * 服务器应答 {code, message, data, head}：code 0 成功，100 业务否定
 */
public class ResponseBase<T> {

    private int code;
    private String message;
    private T data;
    private Head head;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Head getHeadNotNull() {
        return head == null ? new Head() : head;
    }

    public static class Head {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
