/*
 * Builds a plain-text ACTION_SEND aimed at one app, either by package or by a specific activity
 * class, and shows it in a chooser. The shared text is the app name followed by AppConfig.HOST.
 * Each getInstance call creates a new helper bound to the given activity.
 */
package com.fenmenix.gameBao.util;

import android.app.Activity;
import android.content.Intent;

import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.SharedBean;

/**
 * 分享：用系统的 ACTION_SEND 发给对应的应用，复制链接用剪贴板。
 * 分享内容是应用名和应用的网址。
 */
public class ShareHelper {

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";
	/**
	 * Class name of one activity inside the target package; setClassName uses it so that
	 * shareToFriendCircle opens that screen directly.
	 */
	private static final String WEIXIN_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String QZONE_PACKAGE = "com.qzone";

	private final Activity activity;

	private ShareHelper(Activity activity) {
		this.activity = activity;
	}

	public static ShareHelper getInstance(Activity activity) {
		return new ShareHelper(activity);
	}

	public void shareToWeixin(SharedBean bean) {
		share(new Intent(Intent.ACTION_SEND).setPackage(WEIXIN_PACKAGE));
	}

	public void shareToFriendCircle(SharedBean bean) {
		share(new Intent(Intent.ACTION_SEND).setClassName(WEIXIN_PACKAGE, WEIXIN_TIMELINE));
	}

	public void shareToQq(SharedBean bean) {
		share(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE));
	}

	public void shareToQzone(SharedBean bean) {
		share(new Intent(Intent.ACTION_SEND).setPackage(QZONE_PACKAGE));
	}

	/**
	 * 复制链接到剪贴板
	 */
	public void copyLink(SharedBean bean) {
		// Copies only AppConfig.HOST, without the app name that the other methods add.
		GeneralUtils.copyToClipboard(AppConfig.HOST, activity);
	}

	private void share(Intent intent) {
		String appName = activity.getString(R.string.app_name);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		// The subject carries the app name alone, while the body joins the name and the host with
		// one space.
		intent.putExtra(Intent.EXTRA_TEXT, appName + " " + AppConfig.HOST);
		// The chooser says so when the target app is not installed, instead of failing.
		activity.startActivity(Intent.createChooser(intent, appName));
	}
}
