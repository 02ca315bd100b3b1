/*
 * Handles a finished third-party authorisation on PhoneQuickRegisterActivity: on success it asks
 * shareApi for the user's profile on the same platform, with activity.userInfoListener receiving
 * it; errors and cancels only show a short toast.
 */
package com.fenmenix.gameBao.view.activity;

import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class PlatformInfoAuthListener implements UMAuthListener {

	final PhoneQuickRegisterActivity activity;

	PlatformInfoAuthListener(PhoneQuickRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action,
			Map<String, String> data) {
		// Only WEIXIN, QQ and SINA lead to a profile request; any other platform is ignored, and
		// the data map from the authorisation is not used.
		if (platform == SHARE_MEDIA.WEIXIN) {
			activity.shareApi.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN,
					activity.userInfoListener);
		} else if (platform == SHARE_MEDIA.QQ) {
			activity.shareApi.getPlatformInfo(activity, SHARE_MEDIA.QQ,
					activity.userInfoListener);
		} else if (platform == SHARE_MEDIA.SINA) {
			activity.shareApi.getPlatformInfo(activity, SHARE_MEDIA.SINA,
					activity.userInfoListener);
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		Toast.makeText(activity.context, "失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		Toast.makeText(activity.context, "取消", Toast.LENGTH_SHORT).show();
	}
}
