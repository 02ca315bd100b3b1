/*
 * Collects an email address, validates it and sends a bind request through CommonNoDataPresenter,
 * with this activity as the callback. Each outcome is recorded in bindSuccess, and success closes
 * the page through onBackClick. The title back button and the hardware back key use the same
 * method, so the result is always set before finishing. When the page is started with "fromwhere"
 * 1, the result also carries "isBindEmail".
 */
package com.fenmenix.gameBao.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.util.CalcUtil;

import java.util.Map;

/**
 * 标题：绑定邮箱
 */
public class BindEmailActivity extends BaseActivity implements IView {
	
	private EditText emailEdit;
	private Button submitButton;
	private Context context;
	/**
	 * Read from the "fromwhere" extra; only 1 adds the extra to the result.
	 */
	private int fromWhere = 0;
	/**
	 * Stays false until a success arrives, so backing out before a response reports false.
	 */
	private boolean bindSuccess = false;
	/**
	 * Kept apart from BaseActivity's loadingDialog and reused across submits.
	 */
	protected Dialog bindLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_bind_email);
	}

	@Override
	public void initViews() {
		emailEdit = (EditText) findViewById(R.id.et_email);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void initData() {
		fromWhere = getIntent().getIntExtra("fromwhere", 0);
		titleText.setText("绑定邮箱");
	}

	@Override
	public void initEvents() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			String email = emailEdit.getText().toString();
			// The empty check runs before the format check, so an empty field gets its own
			// message.
			if (TextUtils.isEmpty(email)) {
				Toast.makeText(context, "请输入您的邮箱", Toast.LENGTH_SHORT).show();
			} else if (!CalcUtil.isEmail(email)) {
				Toast.makeText(context, "邮箱格式错误，请重新输入", Toast.LENGTH_SHORT).show();
			} else {
				bindLoadingDialog = showLoadingDialog(this, bindLoadingDialog);
				
				CommonNoDataPresenter presenter = new CommonNoDataPresenter<>(this);
				presenter.bindEmailRequest(context, email);
			}
			break;
		}
	}
	
	@Override
	public void onSucess(ApiResult result) {
		dismissDialog(bindLoadingDialog);
		
		Toast.makeText(context, "发送邮件成功", Toast.LENGTH_SHORT).show();
		bindSuccess = true;
		// onBackClick sets the result (for fromwhere 1, "isBindEmail" true) and closes the page.
		onBackClick();
	}

	@Override
	public void onFailer(VolleyError failer) {
		dismissDialog(bindLoadingDialog);
		
		Toast.makeText(context, failer.getMessage(), Toast.LENGTH_SHORT).show();
		bindSuccess = false;
	}

	@Override
	public void serverError(Map map) {
		dismissDialog(bindLoadingDialog);
		
		Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
		bindSuccess = false;
	}
	
	@Override
	public void onBackClick() {
		// Any fromwhere other than 1 returns RESULT_OK with no data, whether or not binding
		// succeeded.
		switch (fromWhere) {
		case 1:
			Intent intent = new Intent();
			intent.putExtra("isBindEmail", bindSuccess);
			setResult(Activity.RESULT_OK, intent);
			break;

		default:
			setResult(Activity.RESULT_OK);
			break;
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is routed to onBackClick so the result is set, and true is returned so the
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
