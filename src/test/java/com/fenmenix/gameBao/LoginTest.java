/*
 * Robolectric tests of phone login and registration: SMS-code quick login, third-party login with
 * phone binding, password registration and login, and password reset, all against the shared
 * StubServer. The helpers type into fields, tap views and wait for the toast that a given tap
 * shows. getCode reads the SMS code the server sent for a phone and types it into the form.
 * Screens are usually reached with follow from the screen that started them. assertLoggedIn checks
 * the closing screen's result, the stored token and the mine tab of a MainActivity built earlier.
 * Between scenarios GeneralUtils.clearLoginInfo is called, and each later screen is expected to
 * start logged out.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenmenix.gameBao.util.GeneralUtils;
import com.fenmenix.gameBao.util.PreferenceUtils;
import com.fenmenix.gameBao.view.activity.BindMobileActivity;
import com.fenmenix.gameBao.view.activity.LoginActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.PhoneIdentifyingCodeActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.RegisterActivity;
import com.fenmenix.gameBao.view.activity.RegisterFinishActivity;
import com.fenmenix.gameBao.view.activity.ResetPswActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.StubServer;

import static com.fenmenix.gameBao.TestServer.follow;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9-J12: quick login by SMS code, third-party login and binding, password login and registration, password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The stub server shared by this class. smsCode and uidOfPhone read the state it holds for
     * each phone.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps the view and waits for the toast that this tap shows, not one that an earlier step showed. */
    private static void clickForToast(Activity a, int id, final String text) {
        // The toast count before the tap. Requiring a higher count and a matching latest text
        // keeps an older toast with the same text from ending the wait.
        final int before = ShadowToast.shownToastCount();
        click(a, id);
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > before && text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks for an SMS code on the screen and types the code that this request made the server send. */
    private static void getCode(Activity a, String phone) {
        // The code is read only after the send-success toast, once the server has issued a code
        // for this request.
        clickForToast(a, R.id.tv_identifying_code, "发送成功");
        type(a, R.id.et_identifying_code, server.smsCode(phone));
    }

    /** The main screen: its mine tab is what a login refreshes. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the mine tab's refresh callback is registered on the application, so a later
        // login can update that tab.
        TestServer.waitFor(() -> GTApplication.getInstance().getRefurbishMineCallBack() != null);
        return main;
    }

    /** The password-login screen, opened from the quick-login screen's title bar for request 19. */
    private static LoginActivity passwordLogin(PhoneQuickRegisterActivity quick) {
        assertEquals("密码登录", text(quick, R.id.textView_right_title));
        click(quick, R.id.relativeLayout_right);
        // peek does not consume the intent, so follow can still open the same password-login
        // screen afterwards.
        assertEquals(19, shadowOf(quick).peekNextStartedActivityForResult().requestCode);
        return follow(quick, LoginActivity.class);
    }

    /** The screen closed with RESULT_OK, the token is kept, and the mine tab (logged out before) shows the user. */
    private static void assertLoggedIn(Activity screen, MainActivity main, String phone) {
        // The token must be non-empty and equal to the value stored in preferences under
        // "tokenId". The mine tab shows the phone masked: its first 3 digits, "****", then from
        // index 7 on, so 13911010009 shows as 139****0009.
        TestServer.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String token = GTApplication.getInstance().getTokenId();
        assertFalse(token == null || token.isEmpty());
        assertEquals(token, PreferenceUtils.getString(screen, "tokenId"));
        TestServer.waitFor(() -> GTApplication.getInstance().getUserInfo() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.textview_minepage_name).getVisibility());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.textview_minepage_name));
    }

    @Test
    public void j9QuickLoginBySmsCodeRegistersThenLogsInAgainAsExistingUser() {
        MainActivity main = main();
        click(main, R.id.textview_minepage_login);
        PhoneQuickRegisterActivity quick = follow(main, PhoneQuickRegisterActivity.class);
        String phone = "13911010009";
        type(quick, R.id.et_phone_number, phone);
        getCode(quick, phone);
        // After a code is sent, the tv_get_identifying_code view must be visible.
        assertEquals(View.VISIBLE, quick.findViewById(R.id.tv_get_identifying_code).getVisibility());
        click(quick, R.id.btn_register);
        assertLoggedIn(quick, main, phone);
        // The account created by the first login, checked again after the second login.
        String uid = server.uidOfPhone(phone);

        // registered already: the server answers 402 and the screen logs in
        GeneralUtils.clearLoginInfo();
        quick = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        type(quick, R.id.et_phone_number, phone);
        getCode(quick, phone);
        click(quick, R.id.btn_register);
        assertLoggedIn(quick, main, phone);
        // Logging in again must reuse the same account, not create a second one.
        assertEquals(uid, server.uidOfPhone(phone));
    }

    @Test
    public void quickLoginShowsFormAndServerMessagesAndTheCodeTimerEnds() {
        PhoneQuickRegisterActivity quick = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        click(quick, R.id.btn_register);
        // An empty phone field and then an empty code are refused with toasts before any request
        // is sent.
        assertTrue(ShadowToast.showedToast("请输入手机号"));
        String phone = "13911010010";
        type(quick, R.id.et_phone_number, phone);
        click(quick, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("请输入验证码"));

        getCode(quick, phone);
        // Runs the main looper 61 seconds ahead, past the code timer. The send button must then be
        // visible again with its resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, quick.findViewById(R.id.tv_identifying_code).getVisibility());
        assertEquals("重新获取", text(quick, R.id.tv_identifying_code));

        String right = server.smsCode(phone);
        // Types a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(quick, R.id.et_identifying_code, right.equals("000000") ? "111111" : "000000");
        clickForToast(quick, R.id.btn_register, "验证码错误");
        assertFalse(quick.isFinishing());
        assertNull(GTApplication.getInstance().getTokenId());
        // After a wrong code the screen stays open, no token exists and the server created no
        // account for the phone.
        assertNull(server.uidOfPhone(phone));
    }

    @Test
    public void j10UnknownOpenidBindsPhoneThenTheKnownOpenidLogsInOnBothLoginScreens() {
        MainActivity main = main();
        PhoneQuickRegisterActivity quick = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        click(quick, R.id.auth_weixin_image);
        // Third-party login answers asynchronously, so the test waits for the bind screen to start
        // before peeking at its intent.
        TestServer.waitFor(() -> shadowOf(quick).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(quick).peekNextStartedActivity();
        BindMobileActivity bind = follow(quick, BindMobileActivity.class);
        // The bind screen shows the display name the stub gives the WeChat account.
        assertEquals("local weixin user", text(bind, R.id.textview_bindmoblie_name));
        String phone = "13911010011";
        type(bind, R.id.et_phone_number, phone);
        getCode(bind, phone);
        click(bind, R.id.btn_register);
        assertLoggedIn(bind, main, phone);
        // Handing the bind screen's RESULT_OK back to the quick-login screen must close it as
        // well.
        shadowOf(quick).receiveResult(bindIntent, Activity.RESULT_OK, null);
        assertTrue(quick.isFinishing());

        GeneralUtils.clearLoginInfo();
        PhoneQuickRegisterActivity again = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        click(again, R.id.auth_weixin_image);
        assertLoggedIn(again, main, phone);
        // A known openid logs in on the spot and starts no bind screen.
        assertNull(shadowOf(again).getNextStartedActivity());

        // Sina: a new account on the password-login screen binds a phone, then logs in on the quick-login screen
        GeneralUtils.clearLoginInfo();
        // The Sina account is bound starting from the password-login screen, and later logs in
        // from the quick-login screen.
        LoginActivity login = passwordLogin(Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get());
        click(login, R.id.auth_sina_image);
        BindMobileActivity sinaBind = follow(login, BindMobileActivity.class);
        String sinaPhone = "13911010016";
        type(sinaBind, R.id.et_phone_number, sinaPhone);
        getCode(sinaBind, sinaPhone);
        click(sinaBind, R.id.btn_register);
        assertLoggedIn(sinaBind, main, sinaPhone);
        GeneralUtils.clearLoginInfo();
        PhoneQuickRegisterActivity sina = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        click(sina, R.id.auth_sina_image);
        assertLoggedIn(sina, main, sinaPhone);

        // a known WeChat account on the password-login screen logs in, and the quick-login screen closes too
        GeneralUtils.clearLoginInfo();
        PhoneQuickRegisterActivity last = Robolectric.buildActivity(PhoneQuickRegisterActivity.class).setup().get();
        LoginActivity weixin = passwordLogin(last);
        click(weixin, R.id.auth_weixin_image);
        assertLoggedIn(weixin, main, phone);
        // The password-login screen's RESULT_OK handed back must also close the quick-login screen
        // under it.
        shadowOf(last).receiveResult(new Intent(last, LoginActivity.class), Activity.RESULT_OK, null);
        assertTrue(last.isFinishing());
    }

    @Test
    public void j11RegisterWithPasswordThenLogInWithTheTypedPassword() {
        MainActivity main = main();
        click(main, R.id.textview_minepage_login);
        LoginActivity first = passwordLogin(follow(main, PhoneQuickRegisterActivity.class));
        // The right title-bar button of the password-login screen opens registration.
        click(first, R.id.relativeLayout_right);
        RegisterActivity register = follow(first, RegisterActivity.class);
        String phone = "13911010012";
        type(register, R.id.et_phone_number, phone);
        getCode(register, phone);
        type(register, R.id.et_pwd, "abc12345");
        click(register, R.id.btn_register);
        // A successful registration closes the register screen and opens the finish screen, whose
        // button leads to password login.
        TestServer.waitFor(register::isFinishing);
        RegisterFinishActivity finish = follow(register, RegisterFinishActivity.class);
        click(finish, R.id.btn_finish);
        LoginActivity login = follow(finish, LoginActivity.class);

        type(login, R.id.et_phone, phone);
        type(login, R.id.et_login_pwd, "abc99999");
        // A wrong password shows a toast and leaves the screen open, so the same screen is then
        // used with the right password.
        clickForToast(login, R.id.btn_login, "密码错误");
        type(login, R.id.et_login_pwd, "abc12345");
        click(login, R.id.btn_login);
        assertLoggedIn(login, main, phone);
    }

    @Test
    public void registerRefusesMalformedPasswordsBeforeSending() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13911010013";
        type(register, R.id.et_phone_number, phone);
        type(register, R.id.et_identifying_code, "123456");
        // "ab1" is refused for its length and "abcdefgh" for its format. Both are refused before
        // any request.
        type(register, R.id.et_pwd, "ab1");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("密码长度不正确"));
        type(register, R.id.et_pwd, "abcdefgh");
        click(register, R.id.btn_register);
        assertTrue(ShadowToast.showedToast("密码格式不正确"));
        // Drains the looper so that any request already sent would have been handled, before
        // checking that no account exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.uidOfPhone(phone));
        assertFalse(register.isFinishing());
    }

    @Test
    public void j12ResetForgottenPasswordThenLogInWithTheNewOne() {
        String phone = "13911010014";
        // Creates the account through the server and then clears the login, so the app starts
        // logged out.
        TestServer.login(phone);
        GeneralUtils.clearLoginInfo();
        MainActivity main = main();
        click(main, R.id.textview_minepage_login);
        LoginActivity login = passwordLogin(follow(main, PhoneQuickRegisterActivity.class));
        click(login, R.id.tv_forget_pwd);
        PhoneIdentifyingCodeActivity identify = follow(login, PhoneIdentifyingCodeActivity.class);
        type(identify, R.id.et_phone_number, phone);
        getCode(identify, phone);
        click(identify, R.id.btn_next);
        TestServer.waitFor(identify::isFinishing);
        ResetPswActivity reset = follow(identify, ResetPswActivity.class);
        // The new password goes into the reset screen's et_phone field.
        type(reset, R.id.et_phone, "newpass99");
        clickForToast(reset, R.id.btn_submit, "密码重置成功");
        // After the success toast the reset screen closes.
        assertTrue(reset.isFinishing());

        // The password-login screen opened before the reset is still open and is used to log in
        // with the new password.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_login_pwd, "newpass99");
        click(login, R.id.btn_login);
        assertLoggedIn(login, main, phone);
    }

    @Test
    public void resetShowsUnknownPhoneAndEmptyCodeMessages() {
        PhoneIdentifyingCodeActivity identify = Robolectric.buildActivity(PhoneIdentifyingCodeActivity.class).setup().get();
        type(identify, R.id.et_phone_number, "13911010015");
        // An unregistered phone gets its toast from the code request. With the code field empty,
        // next is refused and no screen is started.
        clickForToast(identify, R.id.tv_identifying_code, "该手机号未注册");
        click(identify, R.id.btn_next);
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        assertNull(shadowOf(identify).getNextStartedActivity());
    }
}
