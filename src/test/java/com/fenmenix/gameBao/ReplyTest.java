/*
 * Checks, against the shared stub server, how the app's presenters turn server replies into IView
 * callbacks. A products request hands back its bean. A failed login hands back the server's error
 * map and stores no token. A user-info request with a token the server rejects yields code 100,
 * which starts MainActivity and toasts the server's message. Each test passes a TestServer.Reply
 * as the view and blocks on await(), which runs the main looper until a callback arrives.
 */
package com.fenmenix.gameBao;

import android.app.ActivityManager;
import android.content.Context;

import com.fenmenix.gameBao.bean.ProductList;
import com.fenmenix.gameBao.presenter.LoginPresenter;
import com.fenmenix.gameBao.presenter.ProductPresenter;
import com.fenmenix.gameBao.presenter.UserInfoPresenter;
import com.fenmenix.gameBao.view.activity.GuideActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How the app's transport turns the server's replies into screen callbacks (code 200, other codes, code 100). */
@RunWith(RobolectricTestRunner.class)
public class ReplyTest {

    @BeforeClass
    public static void server() {
        // The server must be up before any app class reads its address setting; the returned
        // instance is not needed here.
        TestServer.get();
    }

    @Test
    public void successGivesTheBeanAndOtherCodesGiveTheServersMessage() {
        GTApplication app = GTApplication.getInstance();
        final TestServer.Reply products = new TestServer.Reply();
        Map<String, String> form = new HashMap<String, String>();
        form.put("cid", "0");
        form.put("order", "hits");
        form.put("pageindex", "1");
        form.put("pagesize", "10");
        // The form's pagesize of 10 is why exactly ten items are expected back in the ProductList
        // bean.
        new ProductPresenter(products).getProduct(app, form);
        assertEquals(10, ((ProductList) products.await()).getData().size());

        final TestServer.Reply login = new TestServer.Reply();
        // This login is expected to be refused: the reply arrives as the error map passed to
        // serverError, not as a bean.
        new LoginPresenter(login).loginRequest(app, "13912345678", "secret1", "101", "000000");
        Map<?, ?> error = (Map<?, ?>) login.await();
        assertFalse("200".equals(error.get("code")));
        assertTrue(((String) error.get("msg")).length() > 0);
        // A refused login must leave the application without a token.
        assertEquals(null, app.getTokenId());
    }

    @Test
    public void aBadTokenSendsTheUserBackToTheMainScreen() {
        GTApplication app = GTApplication.getInstance();
        GuideActivity screen = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Registers the guide screen as the top task's activity in the shadow ActivityManager, so
        // code that asks the system for the foreground activity finds this screen.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // A token the server does not accept, so the user-info reply carries code 100.
        app.setTokenId("expired-token");
        final TestServer.Reply info = new TestServer.Reply();
        new UserInfoPresenter(info).getUserInfoRequest(screen);
        Map<?, ?> error = (Map<?, ?>) info.await();
        assertEquals("100", error.get("code"));
        // Code 100 makes the app start MainActivity from the screen on top and toast the server's
        // own message.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowToast.showedToast((String) error.get("msg")));
    }
}
