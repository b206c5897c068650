package com.galmeto.base.bean;

/**
 * A sent verification code: its id, which the login by code sends back with the code.
 */
public class SmsResult {
    private String smsid;

    public String getSmsid() {
        return smsid;
    }
}
