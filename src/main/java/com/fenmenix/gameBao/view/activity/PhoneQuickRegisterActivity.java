/*
 * Lets a user sign in with a phone number and an SMS verification code, or start OAuth on WeChat,
 * QQ or Sina. Asking for a code checks the number, swaps the send link for the countdown view,
 * sends the request and starts a 60-second timer. Registering checks the number and code and sends
 * a register request with a fixed password and the value "101". If registration succeeds, or the
 * server answers with code "402", a login request follows with the same phone, password and code.
 * A successful login refreshes user info through the application singleton, sets RESULT_OK and
 * finishes.
 */
package com.fenmenix.gameBao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.AppConfig;
import com.fenmenix.gameBao.GTApplication;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.R;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.LoginPresenter;
import com.fenmenix.gameBao.presenter.RegisterPresenter;
import com.fenmenix.gameBao.presenter.ValidcodePresenter;
import com.fenmenix.gameBao.util.CalcUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 手机快速注册 + 第三方登录
 */
public class PhoneQuickRegisterActivity extends BaseActivity {

    private EditText phoneInput, passwordInput,codeInput;
    /**
     * sendCodeView is the tappable send-code link; countdownText is shown in its place once a code
     * request goes out.
     */
    TextView sendCodeView,countdownText;

    private Button registerButton;
    private ImageButton weixinButton;
    private ImageButton qqButton;
    private ImageButton sinaButton;
    private TextView agreementView;

    private boolean codeSent = false;
    /**
     * Built with this activity, a 60 000 ms total and 1 000 ms ticks, so a started countdown ticks
     * about 60 times; its tick and finish behaviour lives in QuickRegisterCountDownTimer.
     */
    private CountDownTimer countDownTimer = new QuickRegisterCountDownTimer(this, 60*1000,1000);

    Context context;

    /**
     * Its results go to BindMobileCallback, which finishes on success and opens BindMobileActivity
     * with request 19 on any failure.
     */
    LoginPresenter loginPresenter;
    UMShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_phonequick_register);

        // shareApi must exist before any OAuth button is tapped and before onActivityResult
        // forwards platform results to it.
        shareApi = UMShareAPI.get(this);

        loginPresenter = new LoginPresenter<>(new BindMobileCallback());
    }

    @Override
    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone_number);
        codeInput = (EditText) findViewById(R.id.et_identifying_code);
        passwordInput = (EditText)findViewById(R.id.et_pwd);
        countdownText = (TextView) findViewById(R.id.tv_get_identifying_code);
        sendCodeView = (TextView) findViewById(R.id.tv_identifying_code);
        registerButton = (Button) findViewById(R.id.btn_register);

        weixinButton = (ImageButton) findViewById(R.id.auth_weixin_image);
        qqButton = (ImageButton) findViewById(R.id.auth_qq_image);
        sinaButton = (ImageButton) findViewById(R.id.auth_sina_image);

        agreementView = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    public void initData() {

        // The right-hand title action switches to password login through onRightClick.
        titleText.setText("登录");
        rightText.setText("密码登录");

        // Two styles are laid on the hint: characters 0–6 get style0 and 8–19 get style1 (end
        // indexes are exclusive), and index 7 keeps the default look; setSpan throws if the string
        // resource is shorter than 20 characters.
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
        // Every listener here is this activity, so all taps arrive in onClick and are dispatched
        // by view id.
        registerButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);

        agreementView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_identifying_code:
                // checkPhoneNumber shows a toast and returns null on empty or badly formatted
                // input, so nothing below runs and the link stays visible.
                String phone = checkPhoneNumber();
                if(phone!=null){
                    // The link is hidden before the request goes out, so it cannot be tapped again
                    // while the countdown shows; the timer starts whether or not the send later
                    // succeeds.
                    sendCodeView.setVisibility(View.GONE);
                    countdownText.setVisibility(View.VISIBLE);
                    sendValidCode(phone);
                    countDownTimer.start();
                }
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.auth_weixin_image:
                // The three platform buttons share oauthListener; each platform's own result comes
                // back through onActivityResult, which passes it on to shareApi.
                shareApi.doOauthVerify(this,SHARE_MEDIA.WEIXIN, oauthListener);
                break;
            case R.id.auth_qq_image:
                shareApi.doOauthVerify(this,SHARE_MEDIA.QQ, oauthListener);
                break;
            case R.id.auth_sina_image:
                shareApi.doOauthVerify(this,SHARE_MEDIA.SINA, oauthListener);
                break;
            case R.id.tv_agreement:
                // The agreement page opens in a web activity that gets its URL and title from the
                // "weburl" and "webtitle" extras.
                Intent intent = new Intent(context,WebactivityForNoCommunication.class);
                intent.putExtra("weburl", AppConfig.WebUrl.agreement);
                intent.putExtra("webtitle", "服务协议");
                context.startActivity(intent);
                break;
        }
    }

    private void sendValidCode(String phone){
        // A new presenter is made for each request; SendCodeCallback only shows toasts and does
        // not touch the countdown.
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
            // An empty string never reaches this check; the format rules are those of
            // CalcUtil.isMobileNumber.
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

            // Both login calls in RegisterCallback send this same literal again; if only one copy
            // is changed, the login password differs from the registered one.
            String password = "<default-password>";

            // Kept in a field, not a local, because RegisterCallback reads it later to send the
            // code with the follow-up login.
            verifyCode = codeInput.getText().toString();

            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(verifyCode)) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays up until RegisterCallback dismisses it; on success it is
                // dismissed and the login starts without showing it again.
                loadingDialog = showLoadingDialog(this,loadingDialog);
                RegisterPresenter<ApiResult> presenter = new RegisterPresenter<>(new RegisterCallback());
                // The arguments are context, phone, password, code, the value "101" (sent again
                // with the login) and the phone once more.
                presenter.registerRequest(context,phone,password,verifyCode, "101",phone);
            }
        }

    }

    /**
     * The last code read by register(); it stays null until register() gets past the phone check.
     */
    String verifyCode;

    /**
     * Handles the registration reply; on success, or when the account already exists, it logs in
     * at once rather than sending the user back to a form.
     */
    private class RegisterCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            LoginPresenter<ApiResult> presenter = new LoginPresenter<>(new LoginCallback());
            // checkPhoneNumber reads the field again here, so the login uses its current text; if
            // that text no longer passes, it shows a toast and passes null.
            presenter.loginRequest(context,checkPhoneNumber(),"<default-password>", "101", verifyCode);
        }

        @Override
        public void onFailer(VolleyError error) {
            dismissDialog(loadingDialog);
            Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void serverError(Map jsonmap) {
            dismissDialog(loadingDialog);
            // 用户已存在时直接登录
            if ("402".equals(jsonmap.get("code"))) {
                LoginPresenter<ApiResult> presenter = new LoginPresenter<>(new LoginCallback());
                presenter.loginRequest(context,checkPhoneNumber(),"<default-password>", "101", verifyCode);
            } else {
                // Any other server code shows the server's "msg" text.
                Toast.makeText(context, jsonmap.get("msg").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reports the send-code result with a toast only; the countdown started in onClick keeps
     * running after a failure.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to shareApi first so the social SDK can finish OAuth. Request 19 is
        // used both by password login and by BindMobileActivity, and a RESULT_OK on it closes this
        // screen too.
        shareApi.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 19:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Request code 19 links to the check in onActivityResult.
        startActivityForResult(new Intent(this, LoginActivity.class), 19);
    }

    /**
     * Field initializers run before onCreate, so the listener exists before any OAuth button can
     * be tapped; its handling lives in PlatformInfoAuthListener.
     */
    private UMAuthListener oauthListener = new PlatformInfoAuthListener(this);

    /**
     * Used by both login paths in RegisterCallback.
     */
    private class LoginCallback implements IView {

        @Override
        public void onSucess(ApiResult result) {
            dismissDialog(loadingDialog);
            // Called without a null check, so GTApplication must already hold the callback
            // returned by getRefurbishMineCallBack().
            GTApplication.getInstance().getRefurbishMineCallBack().refurbishUserInfo();
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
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
     * Any failure, network or server, sends the user to BindMobileActivity with request 19, and a
     * RESULT_OK from it later finishes this screen.
     */
    private class BindMobileCallback implements IView {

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
            Intent intent = new Intent(context, BindMobileActivity.class);
            startActivityForResult(intent, 19);
        }

        @Override
        public void serverError(Map jsonmap) {
            dismissDialog(loadingDialog);
            Intent intent = new Intent(context, BindMobileActivity.class);
            startActivityForResult(intent, 19);
        }
    }

    UMAuthListener userInfoListener = new ThirdPartyLoginAuthListener(this);
}
