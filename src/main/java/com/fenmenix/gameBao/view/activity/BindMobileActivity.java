/*
 * Links a phone number to an account that signed in through WeChat or QQ. It shows the avatar and
 * nickname saved in preferences for that login and checks the typed number. It then asks the
 * server for a verification code and starts a one-minute countdown. The number and code are
 * registered together with the stored login token. A successful registration triggers a login with
 * the same token, and only a successful login closes LoginActivity, calls the application's
 * refurbishUserInfo callback, returns RESULT_OK and finishes. The loading dialog shown by
 * register() is dismissed by whichever callback answers.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.bean.UserInfoForqq;
import com.fenmenix.gameBao.bean.UserInfoForweixin;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.LoginPresenter;
import com.fenmenix.gameBao.presenter.RegisterPresenter;
import com.fenmenix.gameBao.presenter.ValidcodePresenter;
import com.fenmenix.gameBao.util.ActivityStack;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.ImageLoader;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.Map;

public class BindMobileActivity extends BaseActivity {

    private Context context;
    private ImageView headImageView;
    private TextView nameTextView;
    private EditText phoneEditText;
    private EditText codeEditText;
    TextView sendCodeView;
    TextView countdownText;
    /**
     * Passed as the last argument of loginRequest after registration succeeds.
     */
    String source;
    private Button registerButton;//注册按钮
    private LoginPresenter loginPresenter;
    /**
     * CountDownTimer takes the total time and the tick interval in milliseconds, so 60000 and 1000
     * give a one-minute run with a tick each second; what happens on each tick and at the end
     * belongs to BindMobileCountDownTimer, which receives this activity.
     */
    private CountDownTimer countDownTimer = new BindMobileCountDownTimer(this, 60000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_bindermobile);
        // One LoginPresenter is kept for the life of the activity because login runs only from
        // RegisterCallback, after registration succeeds.
        loginPresenter = new LoginPresenter(new LoginCallback());
    }

    @Override
    public void initViews() {
        headImageView = (ImageView) findViewById(R.id.imageview_bindmoblie_headimg);
        nameTextView = (TextView) findViewById(R.id.textview_bindmoblie_name);
        phoneEditText = (EditText) findViewById(R.id.et_phone_number);
        codeEditText = (EditText) findViewById(R.id.et_identifying_code);
        sendCodeView = (TextView) findViewById(R.id.tv_identifying_code);
        countdownText = (TextView) findViewById(R.id.tv_get_identifying_code);
        registerButton = (Button) findViewById(R.id.btn_register);
    }

    @Override
    public void initData() {
        GeneralUtils.setTextFromResource(titleText, R.string.str_bindermoblie_title, context);
        setRedTitleStyle();
        updateUserInfo();
    }

    public void updateUserInfo() {
        // The login type selects which saved JSON profile to parse: 1 reads json_weixin and 2
        // reads json_qq, each with its own field names for the avatar URL and nickname.
        int typeLogin = PreferenceUtils.getInt(context, "type_login");
        // 1 微信登录，2 QQ登录
        switch (typeLogin) {
            case 1:

                String weixinjson = PreferenceUtils.getString(context, "json_weixin");
                UserInfoForweixin userInfoForweixin = new Gson().fromJson(weixinjson, UserInfoForweixin.class);
                setUserInfo(userInfoForweixin.headimgurl, userInfoForweixin.nickname);
                break;
            case 2:
                String qqjson = PreferenceUtils.getString(context, "json_qq");
                UserInfoForqq userInfoForqq = new Gson().fromJson(qqjson, UserInfoForqq.class);
                setUserInfo(userInfoForqq.profile_image_url, userInfoForqq.screen_name);
                break;
            // Any other value leaves the avatar and name views as the layout defines them.
            default:
                break;
        }
    }

    public void setUserInfo(String headimg, String nickname) {
        ImageLoader.loadImage(context, headimg, headImageView, 0);
        nameTextView.setText(nickname);
    }

    @Override
    public void initEvents() {
        registerButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_identifying_code:
                // checkPhoneNumber has already shown a toast when it returns null, so nothing else
                // happens on a bad number.
                String phoneNumber = checkPhoneNumber();
                if (phoneNumber != null) {
                    // The send link is hidden and the countdown text shown before the request, so
                    // the code cannot be requested again while the timer runs; nothing here
                    // switches them back.
                    sendCodeView.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                    requestValidCode(phoneNumber);
                    // The timer starts whatever the request's outcome; ValidCodeCallback only
                    // shows toasts.
                    countDownTimer.start();
                }
                break;
            case R.id.btn_register:
                register();
                break;
            default:
                break;
        }

    }

    /**
     * 验证电话号
     */
    private String checkPhoneNumber() {
        // Returns the typed number only when it is non-empty and passes CalcUtil.isMobileNumber;
        // otherwise it toasts the reason and returns null, which both callers treat as a signal to
        // stop.
        String phoneNumber = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(BindMobileActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            boolean isPhoneNumber = CalcUtil.isMobileNumber(phoneNumber);
            if (!isPhoneNumber) {
                Toast.makeText(BindMobileActivity.this, "手机号格式错误", Toast.LENGTH_SHORT).show();
            } else {
                return phoneNumber;
            }
        }
        return null;
    }


    /**
     * 获取验证码
     */
    private void requestValidCode(String phoneNumber) {
        // A new presenter and callback are made for each request; the result only drives toasts,
        // with no loading dialog.
        ValidcodePresenter validCodePresenter = new ValidcodePresenter(new ValidCodeCallback());
        validCodePresenter.getValidCodeRequest(this, phoneNumber);
    }

    /**
     * 注册
     */
    private void register() {
        String phoneNumber = checkPhoneNumber();
        if (phoneNumber != null) {
            String code = codeEditText.getText().toString();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(BindMobileActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // The token is read under the key from GeneralUtils.getLoginKey, the same key
                // RegisterCallback reads again for the login that follows.
                String token = PreferenceUtils.getString(context, GeneralUtils.getLoginKey(context));
                // The existing dialog is passed in and the returned one stored, so each
                // RegisterCallback branch can dismiss it.
                loadingDialog = showLoadingDialog(this, loadingDialog);
                RegisterPresenter registerPresenter =
                        new RegisterPresenter(new RegisterCallback());
                // Arguments in order: token, a fixed literal, the verification code, the login
                // type code and the phone number.
                registerPresenter.registerRequest(context, token, "123456", code, GeneralUtils.getLoginTypeCode(context), phoneNumber);
            }
        }
    }

    private class RegisterCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            // The dialog is dismissed before login starts; login reuses the stored token, the same
            // literal and the login type code, and LoginCallback handles its outcome.
            loginPresenter.loginRequest(context, PreferenceUtils.getString(context, GeneralUtils.getLoginKey(context)),
                    "123456", GeneralUtils.getLoginTypeCode(context), source);
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            dismissDialog(loadingDialog);
            // The server's error map is expected to carry a msg entry, whose text is shown as is.
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ValidCodeCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            Toast.makeText(BindMobileActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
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

    private class LoginCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            // LoginActivity is closed by its simple class name through ActivityStack before this
            // activity finishes itself, so both screens go away after a successful bind.
            ActivityStack.getInstance().finishActivity(LoginActivity.class.getSimpleName());
            GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map map) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, map.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }


}
