/*
 * Stand-in for the QQ open SDK (com.tencent.connect.UserInfo): the profile of the QQ account that
 * signed in, as the stand-in QQ app on this device holds it.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            main.post(() -> listener.onError(new UiError(100030, "token invalid", null)));
            return;
        }
        String openId = token.getOpenId();
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("nickname", "QQ" + openId.substring(Math.max(0, openId.length() - 4)));
            profile.put("gender", "男");
            profile.put("figureurl_qq_2", "file:///android_asset/avatar/" + openId + ".png");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
