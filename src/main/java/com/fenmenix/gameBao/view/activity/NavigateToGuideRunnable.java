/*
 * Posts a message with arg1 set to 1, the value SplashHandler's switch handles by opening
 * GuideActivity and finishing the splash screen.
 */
package com.fenmenix.gameBao.view.activity;

import android.os.Message;

/**
 * 跳转导航页 Task
 * 
 */
class NavigateToGuideRunnable implements Runnable {

	final SplashActivity activity;
	
	NavigateToGuideRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.handler.obtainMessage();
		message.arg1 = 1;
		activity.handler.sendMessage(message);
	}
}
