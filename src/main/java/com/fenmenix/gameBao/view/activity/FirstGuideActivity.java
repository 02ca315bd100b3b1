/*
 * Shows the first-run guide layout without a title bar.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.fenmenix.gameBao.R;

/**
 * 引导页面
 */
public class FirstGuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_firstguide);
	}
}
