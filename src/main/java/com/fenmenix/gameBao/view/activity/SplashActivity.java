/*
 * Full-screen launch screen. After a delay it moves on either to the guide flow, when the
 * show_guide preference (read with true as the fallback) is set, or to the main screen, using
 * runnables posted on handler. It also reports resume and pause to JPush, and to DCAgent unless
 * the debug flag is set.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.util.ActivityStack;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.dataeye.sdk.api.app.DCAgent;

/**
 * 启动页
 *
 */
public class SplashActivity extends Activity {

	/**
	 * 前往引导界面
	 */
	private static final int STATE_GUIDE = 0;
	/**
	 * 前往主页面
	 */
	private static final int STATE_HOME = 1;

	//前往下一个页面
	public Handler handler = new SplashHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 //隐藏标题栏  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);  			
		
		// The no-title feature is requested before this call, as requestWindowFeature must precede
		// setContentView.
		setContentView(R.layout.activity_splash);
		if (PreferenceUtils.getBoolean(SplashActivity.this,"show_guide",true)) {
			
			// The guide path waits 1000 ms; the main path waits 2000 ms.
			handler.postDelayed(new NavigateToGuideRunnable(this), 1000L);
		} else {
			handler.postDelayed(new NavigateToMainRunnable(this), 2000L);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When returning to this screen, a failed process check or stopped push service finishes
		// every activity in ActivityStack and then kills the process.
		if(!GeneralUtils.isProcessRunning(getApplicationContext()) || JPushInterface.isPushStopped(getApplicationContext())){
			ActivityStack.getInstance().finishAllActivities();
			android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
        // The same debug flag gates both resume and pause, so DCAgent always gets them in matching
        // pairs.
        if(!AppConfig.ApiUrls.isDebug) {
            DCAgent.resume(this);
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		 JPushInterface.onPause(this);
        if(!AppConfig.ApiUrls.isDebug) {
            DCAgent.pause(this);
        }
	}
}
