/*
 * Shows the activity_myshared layout; onCreate then calls initViews, initData and initListeners in
 * that order, and all three are empty.
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.fenmenix.gameBao.R;

public class MySharedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myshared);
		initViews();
		initData();
		initListeners();
	}

	public void initViews() {

	}

	public void initData() {

	}

	public void initListeners() {

	}

}
