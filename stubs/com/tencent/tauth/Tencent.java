/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), which no registry serves. Sign-in and
 * sharing go through the phone's QQ app, which is not rebuilt: this stand-in plays that app's part
 * with one QQ account on the device and answers each request on the main thread, as the app's
 * onActivityResult would deliver it.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static boolean sPermissionGranted;
    private final QQToken qqToken;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.qqToken = new QQToken(appId);
        this.context = context.getApplicationContext();
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    /** The stand-in answers each request itself, so there is no result left to hand on here. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    /** ends the session that a login left */
    public void logout(Context context) {
        qqToken.setOpenId(null);
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String token, String expires) {
        qqToken.setAccessToken(token, expires);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /** The device's QQ account id: the same for every sign-in on this device and app id. */
    static String deviceOpenId(Context context, String appId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "QQ" + Integer.toHexString((appId + ":" + androidId).hashCode()).toUpperCase();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (!sPermissionGranted) {
            answer(() -> listener.onError(new UiError(-6, "permission not granted", null)));
            return -1;
        }
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", deviceOpenId(context, qqToken.getAppId()));
            response.put("access_token", Long.toHexString(System.nanoTime()));
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(() -> listener.onComplete(response));
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(Bundle params, final IUiListener listener) {
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("req_type", params.getInt("req_type"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(() -> listener.onComplete(response));
    }

    static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
