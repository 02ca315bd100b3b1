/*
 * Login screen that supports phone-and-password login and Umeng OAuth for WeChat, QQ and Sina.
 * Password login validates the input, shows the loading dialog and sends the request through
 * passwordPresenter. On success the user info is refreshed through the application's mine
 * callback, and the screen returns RESULT_OK and closes. OAuth starts with
 * UMShareAPI.doOauthVerify using authListener, and onActivityResult has to forward its results to
 * shareApi so the SDK can deliver them to that listener. The title bar's right text opens
 * registration.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.LoginPresenter;
import com.fenmenix.gameBao.presenter.RegisterPresenter;
import com.fenmenix.gameBao.util.CalcUtil;
import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    public static final int LOGIN_MODE_PASSWORD = 1;
    public static final int LOGIN_MODE_SMS = 2;
    public static final int LOGIN_MODE_THIRD_PARTY = 3;

    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private TextView forgetPwdView;
    private LinearLayout weixinContainer;
    private LinearLayout qqContainer;
    private LinearLayout sinaContainer;
    private ImageButton weixinImageButton;
    private ImageButton qqImageButton;
    private ImageButton sinaImageButton;
    UMShareAPI shareApi;

    private LoginPresenter passwordPresenter;
    /**
     * Package-private, like shareApi and userInfoListener, so other classes in this package can
     * reach it.
     */
    LoginPresenter thirdPartyPresenter;
    private RegisterPresenter registerPresenter;
    private ImageView eyeView;
    private int eyeState = 0;
    /**
     * Starts false, so the first tap on the eye switches the field to visible text.
     */
    private boolean passwordVisible = false;

    /**
     * The activity itself; the inner callback classes use it for toasts and navigation.
     */
    Context context;

    /**
     * One listener receives the OAuth result for all three platforms; it is built with this
     * activity.
     */
    private UMAuthListener authListener = new LoginAuthListener(this);
    UMAuthListener userInfoListener = new LoginUserInfoListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_login);

        // Bound to this activity; onActivityResult needs the same instance to finish the OAuth
        // flow.
        shareApi = UMShareAPI.get(this);
        passwordPresenter = new LoginPresenter<>(new PasswordLoginCallback());
        // Third-party logins report through their own callback, so their failures open the
        // mobile-binding page instead of just showing an error.
        thirdPartyPresenter = new LoginPresenter<>(new ThirdPartyLoginCallback());
        registerPresenter = new RegisterPresenter<>(new RegisterCallback());
    }

    @Override
    public void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        weixinContainer = (LinearLayout) findViewById(R.id.ll_weixin_container);
        qqContainer = (LinearLayout) findViewById(R.id.ll_qq_container);
        sinaContainer = (LinearLayout) findViewById(R.id.ll_sina_container);
        weixinImageButton = (ImageButton) findViewById(R.id.auth_weixin_image);
        qqImageButton = (ImageButton) findViewById(R.id.auth_qq_image);
        sinaImageButton = (ImageButton) findViewById(R.id.auth_sina_image);
        eyeView = (ImageView) findViewById(R.id.iv_eye_see);
    }

    @Override
    public void initData() {
        titleText.setText("登录");
        // The right-hand title text is handled by onRightClick, which opens registration.
        rightText.setText("注册");
        setRedTitleStyle();
    }

    @Override
    public void initEvents() {
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        weixinContainer.setOnClickListener(this);
        weixinImageButton.setOnClickListener(this);
        qqImageButton.setOnClickListener(this);
        sinaImageButton.setOnClickListener(this);
        qqContainer.setOnClickListener(this);
        sinaContainer.setOnClickListener(this);
        eyeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created before the switch but used only by the forgot-password case.
        Intent intent = new Intent();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_eye_see:
                if (!passwordVisible) {
                    //可见状态
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeView.setImageDrawable(getResources().getDrawable(R.drawable.icon_see));
                    passwordVisible = true;
                } else {
                    //密码状态
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeView.setImageDrawable(getResources().getDrawable(R.drawable.icon_nosee));
                    passwordVisible = false;
                }

                break;
            case R.id.btn_login:
                // Shows a message for the first problem found, otherwise logs in with the password.
                loginWithPassword();
                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                intent.setClass(context, PhoneIdentifyingCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.auth_weixin_image:
                //微信授权
                LogUtils.showToast(context, "weixin", Toast.LENGTH_SHORT);
                // The SDK reports back through onActivityResult, which forwards to shareApi, and
                // then calls authListener.
                shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.auth_qq_image:
                LogUtils.showToast(context, "qq", Toast.LENGTH_SHORT);
                //QQ授权
                shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, authListener);

                break;
            case R.id.auth_sina_image:
                LogUtils.showToast(context, "sina", Toast.LENGTH_SHORT);
                //新浪授权
                shareApi.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, authListener);
                break;
            default:
                break;

        }
    }

    //数据有效性判断
    private void loginWithPassword() {
        String phone = phoneEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();

        // Checks run in order (empty phone, phone format via CalcUtil.isMobileNumber, empty
        // password), and only the first failure is shown. For example, "123" with an empty
        // password shows only the format error.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (!CalcUtil.isMobileNumber(phone)) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is kept in loadingDialog so that every PasswordLoginCallback path can
            // dismiss it.
            loadingDialog = showLoadingDialog(this, loadingDialog);
            passwordPresenter.loginRequest(context, phone, pwd, "101", null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result passed on here to complete doOauthVerify and call authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * Every path dismisses the loading dialog first; only success closes the screen.
     */
    private class PasswordLoginCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the screen that started login that the user is now logged in.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            // A server-side error shows the "msg" entry of the returned map.
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ThirdPartyLoginCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            // Both failure paths open the phone-binding page before showing the error.
            GeneralUtils.startActivity(context, BindMobileActivity.class);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            GeneralUtils.startActivity(context, BindMobileActivity.class);
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success just closes the screen without setting a result; failures only show the message.
     */
    private class RegisterCallback implements IView {
        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            finish();
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map errorMap) {
            dismissDialog(loadingDialog);
            Toast.makeText(context, errorMap.get("msg").toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
