/*
 * Wraps one API answer for Gson. The code and data fields map to JSON keys of the same names, and
 * the JSON key msg fills message through SerializedName. The setters let callers build or change
 * an answer in code.
 */
package com.galmeto.base.bean.common;

import com.google.gson.annotations.SerializedName;

/**
 * Every API answer: {"code": .., "msg": .., "data": ..}; code 200 is success.
 */
public class CommonParseModel<T> {
    private int code;

    @SerializedName("msg")
    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
