/*
 * Settings screen that shows the app version and, only when a user is cached, a log-out entry.
 * Tapping log-out opens an ExitDialog, whose listener and cancel listener are helper objects
 * holding this activity. The activity itself acts as the IView for the log-out request. On success
 * it clears the stored login data, returns RESULT_OK and finishes.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.view.dialog.ExitDialog;

import java.util.Map;

/**
 * 个人设置界面实现类
 */
public class PersonSetActivity extends BaseActivity implements IView {
	
	private TextView versionText;
	private TextView exitText;
	private RelativeLayout adviceLayout;
	
	Context context;
	ExitDialog exitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_personset);
	}

	@Override
	public void initViews() {
		versionText = (TextView) findViewById(R.id.textview_personset_version);
		exitText = (TextView) findViewById(R.id.textview_personset_exit);
		adviceLayout = (RelativeLayout) findViewById(R.id.relativelayout_personset_advice);
	}

	@Override
	public void initData() {
		// initEvents sets listeners on this dialog, so initData must run before initEvents.
		exitDialog = new ExitDialog(this);
		titleText.setText(getResources().getString(R.string.str_personset_title));
		if (GTApplication.getInstance().getUserInfo() != null) {
			exitText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the entry but keeps its layout space.
			exitText.setVisibility(View.INVISIBLE);
		}
		// For example, version name 1.2 and version code 5 give "v1.2.5 Beta".
		String version = "v" + GeneralUtils.getVersionName(this) + "." + GeneralUtils.getVersionCode(this)+" Beta";
		versionText.setText(version);
	}

	@Override
	public void initEvents() {
		adviceLayout.setOnClickListener(this);
		exitText.setOnClickListener(this);
		exitDialog.setListener(exitDialogListener);
		exitDialog.setOnCancelListener(exitCancelListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.relativelayout_personset_advice:
			// 意见反馈
			startActivity(this, FeedbackAdviceActivity.class);
			break;
		case R.id.textview_personset_exit:
			// 退出登录
			if (exitDialog != null && !exitDialog.isShowing())
				exitDialog.show();
			break;
		default:
			break;
		}
	}

	ExitDialog.ExitDialogListener exitDialogListener  = new PersonSetDialogCallback(this);
	
	@Override
	public void onSucess(ApiResult result) {
		// Clears the stored login data before finishing, so the screen that reads RESULT_OK
		// already finds the user logged out.
		GeneralUtils.clearLoginInfo();//注销账号时要注销存储的数据
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onFailer(VolleyError error) {
		Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		
	}

	DialogInterface.OnCancelListener exitCancelListener = new DialogCancelListener(this) ;

	@Override
	public void serverError(Map map) {
		Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
	}
}
