package com.fenmenix.gameBao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenmenix.gameBao.Interface.IView;
import com.fenmenix.gameBao.bean.GoodsDitailBean;
import com.fenmenix.gameBao.bean.OrderBean;
import com.fenmenix.gameBao.bean.PayOrderBean;
import com.fenmenix.gameBao.bean.RequestParamsBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.GenerateOrderPresenter;
import com.fenmenix.gameBao.presenter.GoodsDitailPresenter;
import com.fenmenix.gameBao.presenter.LoginPresenter;
import com.fenmenix.gameBao.presenter.PingPayPresenter;
import com.fenmenix.gameBao.presenter.RegisterPresenter;
import com.fenmenix.gameBao.presenter.UserInfoPresenter;
import com.fenmenix.gameBao.presenter.ValidcodePresenter;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once on a free port and points the app's setting at it; waits on the main looper. */
public final class TestServer {

    private static StubServer server;

    private TestServer() {
    }

    /** Call from @BeforeClass, before the app's classes read the "gamebao.server" setting. */
    public static synchronized StubServer get() {
        // Started once per JVM; every test class shares this server and its data.
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                // Unchecked, so a failed start fails the calling @BeforeClass.
                throw new IllegalStateException(e);
            }
            // Set after the start so the address carries the port actually bound.
            System.setProperty("gamebao.server", server.baseUrl());
        }
        return server;
    }

    /** A screen's callback as a test sees it: the reply that came (the bean, "ok" for none, the error map or VolleyError). */
    public static class Reply implements IView {
        public Object value;

        @Override
        public void onSucess(ApiResult result) {
            // A success without a bean becomes "ok", so await still ends.
            value = result == null ? "ok" : result;
        }

        @Override
        public void onFailer(VolleyError error) {
            value = error;
        }

        @Override
        public void serverError(Map map) {
            value = map;
        }

        /** Waits for the reply, hands it back and clears it for the next request. */
        public Object await() {
            waitFor(() -> value != null);
            Object reply = value;
            // Cleared so the same Reply serves the next request; replies must come one at a time.
            value = null;
            return reply;
        }
    }

    /**
     * Registers (or finds) the phone's account and logs it in through the app's own presenters, the way the
     * quick-login screen and MainActivity do: SMS code, register, login (token kept), user info cached.
     */
    public static UserInfoBean login(final String phone) {
        final GTApplication app = GTApplication.getInstance();
        final Reply view = new Reply();
        new ValidcodePresenter(view).getValidCodeRequest(app, phone);
        view.await();
        String code = get().smsCode(phone);
        // For a phone already registered this is refused; the refusal is taken and ignored, and
        // login still runs.
        new RegisterPresenter(view).registerRequest(app, phone, "pass1234", code, "101", phone);
        view.await();
        new LoginPresenter(view).loginRequest(app, phone, "pass1234", "101", code);
        view.await();
        new UserInfoPresenter(view).getUserInfoRequest(app);
        // A refused request gives a map or VolleyError here, and the cast throws.
        app.setUserInfo((UserInfoBean) view.await());
        return app.getUserInfo();
    }

    /** Starts the screen as the framework would, with the intent's extras. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the passed intent too and replaces any component it had.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The intent the screen started last (waiting for it), checked to open the expected screen. */
    public static Intent next(Activity from, Class<?> expected) {
        // Peek waits without consuming; the get below takes it, so the next call sees the
        // following start.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the given one started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /** The text of the TextView with the id under the view, the screen or the dialog. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /**
     * The record list on a record screen's pager page (a user's page or my participation records), in the
     * fragment the pager shows (after a recreation, the one the system restored); null before it has a view.
     */
    public static ListView pageList(FragmentActivity a, int page) {
        // FragmentPagerAdapter's tag for the fragment at that position; restored fragments keep
        // it.
        Fragment shown = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpage_userrecoder_container + ":" + page);
        View root = shown == null ? null : shown.getView();
        return root == null ? null : (ListView) root.findViewById(R.id.xlv_joinrecord_container);
    }

    /** Runs the main looper (Volley delivers replies there) until the condition holds, at most 30 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline: idle() does not move the looper clock, and replies come from
        // network threads.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws AssertionError, an Error, so it passes the catch below
                    // unwrapped.
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Runs what the delivering callback posted.
        ShadowLooper.idleMainLooper();
    }

    /** sellOut(sid) with the period drawn drawDelayMs after the sale (later sales go back to the seed's 180 s). */
    public static String sellOut(String sid, long drawDelayMs) {
        get().setDrawDelayMs(drawDelayMs);
        // The finally restores 180 s, not the earlier value, even when the sale fails.
        try {
            return sellOut(sid);
        } finally {
            get().setDrawDelayMs(180000);
        }
    }

    /**
     * Buys every share left in the goods' period on sale (sid of a one-yuan-a-share goods) as the logged-in
     * user, through the app's order and pay presenters and the billing stand-in; returns that period's id,
     * now sold out and waiting for its draw (the server's setDrawDelayMs sets when).
     */
    public static String sellOut(String sid) {
        final Reply view = new Reply();
        RequestParamsBean params = new RequestParamsBean();
        params.context = GTApplication.getInstance();
        params.pay_pid = params.id_period = get().currentPeriod(sid);
        new GoodsDitailPresenter(view).getDataForGoodsDitail(params);
        // All that is left: at one yuan a share, 37 shares left costs 37.
        params.pay_price = params.pay_cash = ((GoodsDitailBean) view.await()).surplus;
        new GenerateOrderPresenter(view).generateOrderRequest(params.context, params.pay_pid, "", params.pay_price);
        OrderBean order = (OrderBean) view.await();
        params.pay_shopname = order.shopname;
        params.pay_mch_tradeno = order.mch_tradeno;
        params.pay_md5key = order.md5key;
        params.pay_channel = "wx";
        params.pay_gold = "0";
        new PingPayPresenter(view).getData(params);
        String charge = ((PayOrderBean) view.await()).data;
        Pingpp.setNextResult("success");
        // Only create(): onCreate posts the paid notice and waits for it, so the period is sold
        // out on return.
        Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra(PaymentActivity.EXTRA_CHARGE, charge)).create();
        return params.pay_pid;
    }
}
