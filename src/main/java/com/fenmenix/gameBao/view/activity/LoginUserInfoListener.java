/*
 * Receives the third-party profile after authorization, saves the platform id and login type to
 * preferences, then sends a login request built from them.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginUserInfoListener implements UMAuthListener {
    final LoginActivity activity;

    LoginUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        Toast.makeText(this.activity.context, "get User succeed", Toast.LENGTH_SHORT).show();
        // WEIXIN stores its openid and type 1, QQ stores its openid and type 2, and SINA stores
        // its uid and type 3. WEIXIN and QQ also keep the whole data map as JSON.
        if (media == SHARE_MEDIA.WEIXIN) {
            PreferenceUtils.putString(this.activity.context, "weixinid", data.get("openid"));
            PreferenceUtils.putInt(this.activity.context, "type_login", 1);
            PreferenceUtils.putString(this.activity.context, "json_weixin", (new Gson()).toJson(data));
        } else if (media == SHARE_MEDIA.QQ) {
            PreferenceUtils.putString(this.activity.context, "openid", data.get("openid"));
            PreferenceUtils.putString(this.activity.context, "json_qq", (new Gson()).toJson(data));
            PreferenceUtils.putInt(this.activity.context, "type_login", 2);
        } else if (media == SHARE_MEDIA.SINA) {
            PreferenceUtils.putString(this.activity.context, "sinaid", data.get("uid"));
            PreferenceUtils.putInt(this.activity.context, "type_login", 3);
        }
        // This runs for any media. It reads the id back under the key GeneralUtils.getLoginKey
        // returns and takes the type code from GeneralUtils.getLoginTypeCode, so the preference
        // writes above come first.
        this.activity.thirdPartyPresenter.loginRequest(this.activity.context,
                PreferenceUtils.getString(this.activity.context, GeneralUtils.getLoginKey(this.activity.context)),
                "123456", GeneralUtils.getLoginTypeCode(this.activity.context), null);

    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable error) {
        Toast.makeText(this.activity.context, "get User fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        Toast.makeText(this.activity.context, "get User cancel", Toast.LENGTH_SHORT).show();
    }
}
