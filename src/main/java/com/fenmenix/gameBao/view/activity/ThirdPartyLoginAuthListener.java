/*
 * Turns a finished third-party authorisation on PhoneQuickRegisterActivity into a login: for each
 * of the three platforms it stores the account id and a login type in preferences, then calls
 * loginPresenter.loginRequest with that id and activity.verifyCode. Errors and cancels are
 * ignored.
 */
package com.fenmenix.gameBao.view.activity;

import com.google.gson.Gson;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权回调
 * 
 */
class ThirdPartyLoginAuthListener implements UMAuthListener {

	final PhoneQuickRegisterActivity activity;
	ThirdPartyLoginAuthListener(PhoneQuickRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action,
			Map<String, String> data) {
		if (platform == SHARE_MEDIA.WEIXIN) {
			// type_login records the platform used: 1 for WEIXIN, 2 for QQ, 3 for SINA. The whole
			// data map is also saved as JSON for WEIXIN and QQ, but not for SINA.
			PreferenceUtils.putString(activity.context, "weixinid", data.get("openid"));
			PreferenceUtils.putInt(activity.context, "type_login", 1);
			PreferenceUtils.putString(activity.context, "json_weixin",
					new Gson().toJson(data));
			// WeChat logins send the fixed password "123456" with type "201"; QQ logins below send
			// type "202", Sina "203".
			activity.loginPresenter.loginRequest(activity.context,
					PreferenceUtils.getString(activity.context, "weixinid"), "123456",
					"201", activity.verifyCode);
		} else if (platform == SHARE_MEDIA.QQ) {
			PreferenceUtils.putString(activity.context, "openid", data.get("openid"));
			PreferenceUtils.putString(activity.context, "json_qq",
					new Gson().toJson(data));
			PreferenceUtils.putInt(activity.context, "type_login", 2);
			// The id passed to loginRequest is read back from the preference just written rather
			// than taken from the map.
			activity.loginPresenter.loginRequest(activity.context,
					PreferenceUtils.getString(activity.context, "openid"), "123456",
					"202", activity.verifyCode);
		} else if (platform == SHARE_MEDIA.SINA) {
			// SINA takes its id from the "uid" key instead of "openid".
			PreferenceUtils.putString(activity.context, "sinaid", data.get("uid"));
			PreferenceUtils.putInt(activity.context, "type_login", 3);
			activity.loginPresenter.loginRequest(activity.context,
					PreferenceUtils.getString(activity.context, "sinaid"), "123456",
					"203", activity.verifyCode);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {

	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {

	}
}
