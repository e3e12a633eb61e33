/*
 * Holds only the status code and message of a reply; no field uses the type parameter T.
 */
package com.norlerio.enterprise.net.obj;

import com.google.gson.annotations.SerializedName;

/**
 * 原始JSON应答 {code, msg}（服务端信封写作 message）
 */
public class NetResponse<T> {
    private int code;
    /**
     * Gson reads either key into msg, so both spellings end up in the same field.
     */
    @SerializedName(value = "msg", alternate = "message")
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
