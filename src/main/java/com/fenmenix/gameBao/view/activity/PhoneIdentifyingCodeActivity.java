/*
 * First step of a password reset, taking a phone number and a verification code. A tap on the
 * get-code text validates the number, swaps the link for a countdown, starts the timer and asks
 * the server through checkUserPhone; ResetPwdCallback reports the outcome. The next button
 * validates the number and code and sends them through checkPhoneCode, with VerifyCodeCallback as
 * the callback. The submitted number is kept in the phoneNumber field.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.util.CalcUtil;

import java.util.Map;

public class PhoneIdentifyingCodeActivity extends BaseActivity {
	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Runs for 60000 ms and ticks every 1000 ms, which gives 60 one-second ticks. It is created
	 * once per activity and restarted by each call to start().
	 */
	private CountDownTimer countdownTimer = new CodeCountDownTimer(this, 60000L, 1000L);// 计时器

	private Button nextButton;

	TextView getCodeClickText;
	TextView countdownText;
	Context context;
	String phoneNumber;
	/**
	 * Built in a field initializer, so it already exists when submitVerifyCode creates its
	 * presenter.
	 */
	IView codeCallback =new VerifyCodeCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_phone_identifying_code);
	}

	@Override
	public void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_phone_number);
		codeEdit = (EditText) findViewById(R.id.et_identifying_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		getCodeClickText = (TextView) findViewById(R.id.tv_identifying_code);
		countdownText = (TextView) findViewById(R.id.tv_get_identifying_code);
	}

	@Override
	public void initData() {
		titleText.setText("重置密码");
	}

	@Override
	public void initEvents() {
		// The get-code text requests a code; the next button submits the phone number and code.
		getCodeClickText.setOnClickListener(new RequestCodeClickListener(this));
		nextButton.setOnClickListener(new SubmitCodeClickListener(this));
	}


	/**
	 * 网络请求，获取验证码
	 */
	final void requestVerifyCode() {
		// This local shadows the field. Only submitVerifyCode writes phoneNumber.
		String phoneNumber = phoneEdit.getText().toString();
		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!CalcUtil.isMobileNumber(phoneNumber)) {
			Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts as soon as the number passes the checks, before the server
			// replies.
			getCodeClickText.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			countdownTimer.start();
			// 调用获取验证码的方法

			CommonNoDataPresenter presenter = new CommonNoDataPresenter(new ResetPwdCallback());
			presenter.checkUserPhone(context, phoneNumber);
		}
	}
	
	/**
	 * 回调
	 *
	 */
	private class ResetPwdCallback implements IView {

		@Override
		public void onSucess(ApiResult result) {
			Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFailer(VolleyError error) {
			Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void serverError(Map map) {
			Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
		}
		
	}

	final void submitVerifyCode() {
		phoneNumber = phoneEdit.getText().toString();
		String verifyCode = codeEdit.getText().toString();
		// 手机号校验
		if (TextUtils.isEmpty(phoneNumber)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty((verifyCode))) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!CalcUtil.isMobileNumber(phoneNumber)) {
			Toast.makeText(context, "手机号格式错误", Toast.LENGTH_SHORT).show();
		} else {
			// Uses the shared codeCallback rather than a new callback for each submit.
			CommonNoDataPresenter presenter = new CommonNoDataPresenter(codeCallback);
			presenter.checkPhoneCode(context, phoneNumber, verifyCode);
		}


	}

	
}
