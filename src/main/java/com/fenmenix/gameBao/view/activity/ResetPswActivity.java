/*
 * Lets the user set a new password for the phone number passed in the launching intent. A submit
 * tap validates the typed text, shows a loading dialog and sends phone and password through
 * CommonNoDataPresenter, with this activity as the IView callback. All three callbacks dismiss
 * that dialog. Success shows a toast and closes the screen, while the two failure paths show the
 * error text and leave the screen open for another try. The eye icon switches the field between
 * plain and masked text.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.CommonNoDataPresenter;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

public class ResetPswActivity extends BaseActivity implements IView {

	private EditText passwordEdit;
	private Button submitButton;
	private ImageView eyeButton;
	/**
	 * Tracks the eye state so each tap flips the input type; it starts false, so the first tap
	 * switches to visible text.
	 */
	private boolean passwordVisible = false;
	private Context context;
	String phone;//手机号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_forgetpaw);
	}
	
	@Override
	public void initViews() {
		// The text of this field is what onClick reads as the new password.
		passwordEdit = (EditText) findViewById(R.id.et_phone);
		submitButton = (Button) findViewById(R.id.btn_submit);
		eyeButton = (ImageView) findViewById(R.id.iv_eye_see);
	}
	
	@Override
	public void initData() {
		titleText.setText("重置密码");
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void initEvents() {
		submitButton.setOnClickListener(this);
		eyeButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// The phone number sent with the new password comes from the launching intent in initData.
			String pwd = passwordEdit.getText().toString();
			// Blank input is caught before the length check so it gets its own message.
			if (TextUtils.isEmpty(pwd)) {
				Toast.makeText(ResetPswActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Accepts 6 to 16 characters inclusive; for example 5 characters is rejected here,
			// while 16 passes on to the format check.
			if (pwd.length() < 6 || pwd.length() > 16) {
				Toast.makeText(ResetPswActivity.this, "密码长度不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!GeneralUtils.isValidPassword(pwd)) {
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			// Kept in loadingDialog so whichever callback fires can dismiss it.
			loadingDialog = showLoadingDialog(this, loadingDialog);
			// A new presenter is made on each submit; its outcome arrives through onSucess,
			// onFailer or serverError below.
			CommonNoDataPresenter<ApiResult> presenter = new CommonNoDataPresenter<ApiResult>(this);
			presenter.resetPwdRequest(context , phone , pwd);
			break;
		case R.id.iv_eye_see:
			if (!passwordVisible) {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				eyeButton.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_see));
				passwordVisible = true;
			} else {
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				eyeButton.setImageDrawable(getResources().getDrawable(
						R.drawable.icon_nosee));
				passwordVisible = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 返回结果成功的方法
	 */
	@Override
	public void onSucess(ApiResult result) {
		// The screen closes only after a successful reset.
		dismissDialog(loadingDialog);
		Toast.makeText(this, "密码重置成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onFailer(VolleyError error) {
		dismissDialog(loadingDialog);
		// The network error's message text is shown as is.
		Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void serverError(Map errorMap) {
		dismissDialog(loadingDialog);
		// Expects the server error map to hold a msg entry; its string form becomes the toast.
		Toast.makeText(this, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
	}

}
