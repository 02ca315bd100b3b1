/*
 * Receives the result of third-party authorization at login. On success it requests the user's
 * profile from the same platform; on error or cancel it only shows a toast.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LoginAuthListener implements UMAuthListener {
    final LoginActivity activity;

    LoginAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
        Toast.makeText(this.activity.context, "Authorize succeed", Toast.LENGTH_SHORT).show();
        // WEIXIN, QQ and SINA each get the same call with their own media and the activity's
        // userInfoListener. Any other media stops after the toast.
        if (media == SHARE_MEDIA.WEIXIN) {
            this.activity.shareApi.getPlatformInfo(this.activity, SHARE_MEDIA.WEIXIN, this.activity.userInfoListener);
        } else if (media == SHARE_MEDIA.QQ) {
            this.activity.shareApi.getPlatformInfo(this.activity, SHARE_MEDIA.QQ, this.activity.userInfoListener);
        } else if (media == SHARE_MEDIA.SINA) {
            this.activity.shareApi.getPlatformInfo(this.activity, SHARE_MEDIA.SINA, this.activity.userInfoListener);
        }

    }

    @Override
    public void onError(SHARE_MEDIA media, int action, Throwable error) {
        Toast.makeText(this.activity.context, "Authorize fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA media, int action) {
        Toast.makeText(this.activity.context, "Authorize cancel", Toast.LENGTH_SHORT).show();
    }
}
