package com.galmeto.base.bean.common;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An API answer whose data is a list: {"code", "msg", "data": [..], "total", "npi", "countNum"};
 * npi is the next page's index (-1: none), countNum how many items match in all.
 */
public class CommonListResult<T> {
    private int code;

    @SerializedName("msg")
    private String message;

    private List<T> data;

    private String total;

    private int npi;

    private int countNum;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public int getNpi() {
        return npi;
    }

    public int getCountNum() {
        return countNum;
    }
}
