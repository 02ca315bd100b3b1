/*
 * Posts a message with arg1 set to 0, the value SplashHandler's switch handles by opening
 * MainActivity and finishing the splash screen.
 */
package com.fenmenix.gameBao.view.activity;

import android.os.Message;

/**
 * 跳转首页 Task
 * 
 * 
 */
class NavigateToMainRunnable implements Runnable {

	final SplashActivity activity;
	
	NavigateToMainRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message message = activity.handler.obtainMessage();
		message.arg1 = 0;
		activity.handler.sendMessage(message);
	}
}
