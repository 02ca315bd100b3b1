/*
 * Registers an account with a phone number, a password and an SMS verification code. Asking for a
 * code checks the number, swaps the send link for the countdown view, sends the request and starts
 * a 60-second timer. Registering checks the phone and requires both fields. The password must also
 * be 6 to 16 characters and pass GeneralUtils.isValidPassword. The request also carries "101" and
 * the phone a second time. Success opens RegisterFinishActivity and closes this screen, while an
 * eye icon switches the password field between hidden and visible input.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.RegisterPresenter;
import com.fenmenix.gameBao.presenter.ValidcodePresenter;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;

import java.util.Map;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {

    private EditText phoneInput, passwordInput,codeInput;

    private Button registerButton;

    TextView sendCodeView,countdownText;

    private ImageView passwordToggle;

    /**
     * Tracks which input type the field has now; it starts false, so the first tap reveals the
     * password.
     */
    private boolean passwordVisible = false;

    private Context context;

    /**
     * 60 000 ms in total with 1 000 ms ticks; its tick and finish behaviour lives in
     * RegisterCountDownTimer.
     */
    private CountDownTimer countDownTimer = new RegisterCountDownTimer(this, 60*1000,1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        codeInput = (EditText) findViewById(R.id.et_identifying_code);
        passwordInput = (EditText)findViewById(R.id.et_pwd);
        countdownText = (TextView) findViewById(R.id.tv_get_identifying_code);
        sendCodeView = (TextView) findViewById(R.id.tv_identifying_code);
        registerButton = (Button) findViewById(R.id.btn_register);
        passwordToggle = (ImageView) findViewById(R.id.iv_eye_see);
    }

    @Override
    public void initData() {

        titleText.setText("注册");

        // Styling is the same as on the quick-register screen: style0 on characters 0–6 and style1
        // on 8–19, so the hint must be at least 20 characters or setSpan throws.
        SpannableString hint = new SpannableString(getResources().getString(R.string.eidt_phone_number_hint));
        TextAppearanceSpan hintLeft = new TextAppearanceSpan(this, R.style.style0);
        hint.setSpan(hintLeft, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan hintRight = new TextAppearanceSpan(this, R.style.style1);
        hint.setSpan(hintRight, 8, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(hint);

        setRedTitleStyle();
    }

    @Override
    public void initEvents() {
        registerButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_identifying_code:
                // An empty or badly formatted number gets a toast inside checkPhoneNumber and
                // returns null, so the link stays in place.
                String phone = checkPhoneNumber();
                if(phone!=null){
                    // The link disappears at once, so it cannot be tapped during the countdown,
                    // even if the send fails.
                    sendCodeView.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                    sendValidCode(phone);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.iv_eye_see:
                if (!passwordVisible) {
                    // Both branches keep TYPE_CLASS_TEXT and change only the variation, so the eye
                    // icon and passwordVisible must be flipped together with it.
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.icon_see));
                    passwordVisible = true;
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.icon_nosee));
                    passwordVisible = false;
                }
                break;
        }
    }

    private void sendValidCode(String phone){
        ValidcodePresenter<ApiResult> presenter = new ValidcodePresenter<>(new SendCodeCallback());
        presenter.getValidCodeRequest(this,phone);
    }

    /**
     * 判断输入的手机号是否合法，合法时返回手机号，否则返回 null
     */
    private String checkPhoneNumber() {

        String phone = null;

        String input = phoneInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (!CalcUtil.isMobileNumber(input)) {
                Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            } else {
                phone = input;
            }
        }

        return phone;
    }

    /**
     * 校验输入后发起注册请求
     */
    private void register() {

        String phone = checkPhoneNumber();

        if (phone != null) {

            String password = passwordInput.getText().toString();

            String verifyCode = codeInput.getText().toString();

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else if (password.length()<6 || password.length()>16) {
                Toast.makeText(RegisterActivity.this, "密码长度不正确",
                        Toast.LENGTH_SHORT).show();
            }else {

                if (!GeneralUtils.isValidPassword(password)) {
                    Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    loadingDialog = showLoadingDialog(this,loadingDialog);
                    RegisterPresenter<ApiResult> presenter = new RegisterPresenter<>(new RegisterCallback());
                    // The arguments are context, phone, password, code, the value "101" and the
                    // phone a second time.
                    presenter.registerRequest(context,phone,password,verifyCode, "101",phone);
                }
            }
        }

    }

    /**
     * Success opens RegisterFinishActivity and finishes, so pressing back from there does not
     * return to this form.
     */
    private class RegisterCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            Intent intent = new Intent(RegisterActivity.this,RegisterFinishActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map jsonmap) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, jsonmap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only shows toasts; the countdown started in onClick keeps running whatever the outcome.
     */
    private class SendCodeCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            Toast.makeText(context,"发送成功",Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailer(VolleyError error) {
            Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map jsonmap) {
            Toast.makeText(context, jsonmap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
