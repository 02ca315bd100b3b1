/*
 * Leaves the splash screen according to msg.arg1: 0 opens MainActivity, 1 opens GuideActivity, and
 * any other value does nothing.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 控制跳转的Handler
 * 
 */
class SplashHandler extends Handler {
	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.arg1) {
		case 0:// 首页
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			// finish() closes the splash screen so it is not left under the screen just opened.
			activity.finish();
			break;
		case 1:// 导航页
			Intent guideIntent = new Intent(activity, GuideActivity.class);
			activity.startActivity(guideIntent);
			activity.finish();
			break;
		}
	}
}
