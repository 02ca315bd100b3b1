/*
 * Walks the purchase flow through real activities and checks the results against the shared
 * server. partake opens a goods detail page and its dialog. order carries a count through
 * OrderConfirmActivity to PaySelectedActivity. charge presses pay and captures the intent sent to
 * PaymentActivity, and bill builds that activity with a preset answer and feeds its result back.
 * Each screen is built from the Intent the previous one launched (next, then start), so the
 * helpers must run in that order. Tests then compare screens and toasts with server state:
 * allotted codes, paid orders, period state and balance.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fenmenix.gameBao.bean.OrderBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.OrderConfirmActivity;
import com.fenmenix.gameBao.view.activity.PayExceptionActivity;
import com.fenmenix.gameBao.view.activity.PayFailureActivity;
import com.fenmenix.gameBao.view.activity.PaySelectedActivity;
import com.fenmenix.gameBao.view.activity.PaySuccessActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;
import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

import static com.fenmenix.gameBao.TestServer.start;
import static com.fenmenix.gameBao.TestServer.next;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: partake dialog, order confirmation, payment by a channel or the balance, and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

    /**
     * Set once before the tests and queried for periods, codes, orders and balances.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    /** The detail page of the goods' period on sale, with its partake dialog open. */
    private static PartakeDialog partake(String sid, GoodsProditailActivity[] page) {
        // goodsstate "0" opens the on-sale form of the page, which has the join button.
        final GoodsProditailActivity a = start(GoodsProditailActivity.class,
                new Intent().putExtra("periodid", server.currentPeriod(sid)).putExtra("goodsstate", "0"));
        // Waits until the detail request has filled the state text before join is pressed.
        TestServer.waitFor(() -> text(a, R.id.textview_goodsditail_state).length() > 0);
        a.findViewById(R.id.btn_goodsproditail_join).performClick();
        // The page goes out through the one-element array while the dialog is returned, so callers
        // can read the intents the page launches next.
        page[0] = a;
        // The click has just shown the dialog, so the latest dialog is that PartakeDialog.
        return (PartakeDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the count in the dialog (clamped to the shares left), confirms the order: the pay screen. */
    private static PaySelectedActivity order(String sid, int count) {
        GoodsProditailActivity[] page = new GoodsProditailActivity[1];
        PartakeDialog dialog = partake(sid, page);
        ((EditText) dialog.findViewById(R.id.et_partake_num)).setText(String.valueOf(count));
        dialog.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, next(page[0], OrderConfirmActivity.class));
        confirm.findViewById(R.id.btn_submit).performClick();
        return start(PaySelectedActivity.class, next(confirm, PaySelectedActivity.class));
    }

    /** Pay: the server answers with a charge, handed to the billing stand-in. */
    private static Intent charge(PaySelectedActivity pay) {
        pay.findViewById(R.id.btn_pay).performClick();
        // The pay click launches PaymentActivity with the charge the server returned; that intent
        // is both the billing input and the request intent for bill.
        return next(pay, PaymentActivity.class);
    }

    /** The billing stand-in answers as the test set it, and its result goes back to the pay screen. */
    private static void bill(PaySelectedActivity pay, Intent charge, String answer) {
        // Sets what the next PaymentActivity reports; the tests use "success", "cancel" and
        // "fail".
        Pingpp.setNextResult(answer);
        // Only create is run, and the result is read straight from its shadow, so the result must
        // already be set during creation.
        Activity billing = Robolectric.buildActivity(PaymentActivity.class, charge).create().get();
        // Delivers the billing result to the pay screen's onActivityResult as if PaymentActivity
        // had finished. The charge intent serves as the matching request.
        shadowOf(pay).receiveResult(charge, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
    }

    private static String tradeNo(PaySelectedActivity pay) {
        // The trade number comes from the orderbean extra that the confirm screen passed to the
        // pay screen.
        return ((OrderBean) pay.getIntent().getSerializableExtra("orderbean")).mch_tradeno;
    }

    /** J13: choose all the shares left, confirm, pay by Alipay (paid): the codes, all of them in the dialog; sold out. */
    @Test
    public void buyingTheLastSharesByAChannelShowsTheCodesAndSellsOut() {
        start(MainActivity.class, new Intent());
        // Each test logs in with its own phone number, so codes and balances are per buyer.
        String uid = TestServer.login("13913001301").getUid();
        String pid = server.currentPeriod("5");
        GoodsProditailActivity[] page = new GoodsProditailActivity[1];
        PartakeDialog dialog = partake("5", page);
        // This button fills in every share left.
        dialog.findViewById(R.id.tv_partake_num_all).performClick();
        int left = Integer.parseInt(text(dialog, R.id.et_partake_num));
        // At least 6 shares, so the result grid can fill and its sixth cell exists to be clicked.
        assertTrue(left >= 6);
        dialog.findViewById(R.id.btn_ok).performClick();
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, next(page[0], OrderConfirmActivity.class));
        // The total equals the share count, which makes goods 5 one yuan a share; goods 9 in the
        // next test is ten.
        assertEquals("¥" + left, text(confirm, R.id.tv_total_money));
        confirm.findViewById(R.id.btn_submit).performClick();
        PaySelectedActivity pay = start(PaySelectedActivity.class, next(confirm, PaySelectedActivity.class));
        // For this freshly logged-in buyer, the gold row must be hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.relative_gold).getVisibility());
        pay.findViewById(R.id.relativewlayout_alipay).performClick();
        bill(pay, charge(pay), "success");

        PaySuccessActivity done = start(PaySuccessActivity.class, next(pay, PaySuccessActivity.class));
        assertTrue(text(done, R.id.textview_paysuccess_joininfor).endsWith(left + "人次"));
        AdapterView<?> grid = (AdapterView<?>) done.findViewById(R.id.gridview_showuserjoindigit);
        // Only 6 cells although left may be larger. Clicking position 5, the sixth, opens
        // ViewAllNumDialog with every code.
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(null, 5, 0);
        ViewAllNumDialog all = (ViewAllNumDialog) ShadowDialog.getLatestDialog();
        AdapterView<?> codes = (AdapterView<?>) all.findViewById(R.id.gv_viewallnum_container);
        assertEquals(server.codes(pid, uid).size(), codes.getAdapter().getCount());
        assertEquals(left, codes.getAdapter().getCount());
        // "1" is the state the detail tests use for a sold-out period waiting for its draw.
        assertEquals("1", server.periodState(pid));
    }

    /** The dialog's buttons and typed counts stay within 1..left; ten-yuan goods total 10 a share; logged out, confirm asks for login. */
    @Test
    public void partakeDialogClampsTheCountTotalsTenYuanGoodsAndConfirmNeedsALogin() {
        GoodsProditailActivity[] page = new GoodsProditailActivity[1];
        PartakeDialog dialog = partake("9", page);
        int left = Integer.parseInt(text(dialog, R.id.tv_period_surplus_num));
        // left must lie between 6 and 99: enough to exceed the default of 5, and low enough that
        // the 100 button has to be clamped down.
        assertTrue(left > 5 && left < 100);
        assertEquals("5", text(dialog, R.id.et_partake_num));
        // Default 5 shares at 10 each gives 50.
        assertEquals("50", text(dialog, R.id.tv_price));
        dialog.findViewById(R.id.tv_partake_num100).performClick();
        // 100 is more than left, so the field holds left.
        assertEquals(String.valueOf(left), text(dialog, R.id.et_partake_num));
        dialog.findViewById(R.id.iv_partake_add).performClick();
        // Adding at the maximum keeps left, and the price becomes left × 10.
        assertEquals(String.valueOf(left), text(dialog, R.id.et_partake_num));
        assertEquals(String.valueOf(left * 10), text(dialog, R.id.tv_price));
        EditText count = (EditText) dialog.findViewById(R.id.et_partake_num);
        count.setText("0");
        // Typing 0 is raised to the minimum of 1.
        assertEquals("1", text(dialog, R.id.et_partake_num));
        dialog.findViewById(R.id.iv_partake_subtract).performClick();
        assertEquals("1", text(dialog, R.id.et_partake_num));
        count.setText("3");
        dialog.findViewById(R.id.iv_partake_add).performClick();
        // 3 plus one step gives 4 shares, so 4 × 10 = 40.
        assertEquals("40", text(dialog, R.id.tv_price));
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent confirmIntent = next(page[0], OrderConfirmActivity.class);
        assertEquals(4, confirmIntent.getIntExtra("num", 0));
        assertEquals(40, confirmIntent.getIntExtra("totalprice", 0));

        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, confirmIntent);
        confirm.findViewById(R.id.btn_submit).performClick();
        // This test never logs in, so submit must open the registration screen instead of the pay
        // screen.
        next(confirm, PhoneQuickRegisterActivity.class);
    }

    /** Billing answers cancel: nothing allotted, the order unpaid; paying again, billing fails: the failure screen. */
    @Test
    public void unpaidChargeAllotsNothingAndAFailedOneShowsTheFailureScreen() {
        start(MainActivity.class, new Intent());
        String uid = TestServer.login("13913001302").getUid();
        String pid = server.currentPeriod("11");
        // Two shares of goods 11, paid through a channel.
        PaySelectedActivity pay = order("11", 2);
        bill(pay, charge(pay), "cancel");
        assertTrue(ShadowToast.showedToast("取消支付"));
        assertFalse(server.orderPaid(tradeNo(pay)));
        assertTrue(server.codes(pid, uid).isEmpty());
        // charge's next has already taken the billing intent, so null means the cancel answer
        // started no other screen.
        assertNull(shadowOf(pay).peekNextStartedActivity());

        // The same pay screen charges again; this time billing fails and the failure screen shows
        // the count of 2.
        bill(pay, charge(pay), "fail");
        PayFailureActivity failed = start(PayFailureActivity.class, next(pay, PayFailureActivity.class));
        assertEquals("参与人次：2", text(failed, R.id.textview_payfailure_joinnum));
        assertFalse(server.orderPaid(tradeNo(pay)));
        assertTrue(server.codes(pid, uid).isEmpty());
        failed.findViewById(R.id.textview_payfailure_viewshop).performClick();
        // Viewing other goods returns to MainActivity with backhomepage "othergoods" and finishes
        // the failure screen.
        assertEquals("othergoods", next(failed, MainActivity.class).getStringExtra("backhomepage"));
        assertTrue(failed.isFinishing());
    }

    /**
     * Two orders race for the last shares: the later one gets fewer shares than paid (exception screen) and the
     * rest goes to the balance, which the refreshed user info shows and which then pays an order of the same amount.
     */
    @Test
    public void sharesPaidButGoneGoToTheBalanceWhichPaysALaterOrder() {
        start(MainActivity.class, new Intent());
        String uid = TestServer.login("13913001303").getUid();
        PaySelectedActivity first = order("10", 3);
        // 999 is clamped to every share left, and the first order's 3 still count as left while
        // that order is unpaid.
        PaySelectedActivity second = order("10", 999);
        Intent firstCharge = charge(first);
        // Both charges exist before either is billed, so the two orders overlap on the last 3
        // shares.
        Intent secondCharge = charge(second);
        // The user-info object is kept so the wait below can see it replaced after the first
        // success.
        UserInfoBean before = GTApplication.getInstance().getUserInfo();
        bill(first, firstCharge, "success");
        next(first, PaySuccessActivity.class);
        TestServer.waitFor(() -> GTApplication.getInstance().getUserInfo() != before);
        bill(second, secondCharge, "success");
        PayExceptionActivity partly = start(PayExceptionActivity.class, next(second, PayExceptionActivity.class));
        // The second order asked for num shares; the first took 3, so it gets num - 3.
        int got = second.getIntent().getIntExtra("num", 0) - 3;
        assertEquals("成功参与" + got + "人次，未参与3人次", text(partly, R.id.textview_payexception_shoptitle));
        // The 3 unallotted shares come back as a balance of 3, so goods 10 costs one a share.
        assertEquals(3.0, server.balance(uid), 0);
        partly.findViewById(R.id.textview_payexception_viewshop).performClick();
        assertEquals("othergoods", next(partly, MainActivity.class).getStringExtra("backhomepage"));
        assertTrue(partly.isFinishing());
        // The gold value is a string, parsed and polled until the refreshed info shows 3.
        TestServer.waitFor(() -> Double.parseDouble(GTApplication.getInstance().getUserInfo().getGold()) == 3);

        PaySelectedActivity pay = order("11", 3);
        // A balance of 3 covers 3 shares of goods 11, so the channel choices are hidden.
        assertEquals(View.GONE, pay.findViewById(R.id.layout_other_pay).getVisibility());
        assertEquals("3", text(pay, R.id.tv_gold_orderbalance));
        // With gold covering everything, pay completes without billing and the balance drops to 0.
        pay.findViewById(R.id.btn_pay).performClick();
        next(pay, PaySuccessActivity.class);
        assertEquals(0.0, server.balance(uid), 0);
        assertEquals(3, server.codes(server.currentPeriod("11"), uid).size());
    }

    /**
     * A balance of 3 (an order paid after its period sold out): an order of 2, with gold switched off and on,
     * is paid by gold alone; another of 3, refused for the balance now short, is paid by WeChat once gold is off.
     */
    @Test
    public void goldSwitchedOffAndOnPaysAloneAndGoldSwitchedOffPaysByTheChannel() {
        start(MainActivity.class, new Intent());
        String uid = TestServer.login("13913001304").getUid();
        PaySelectedActivity late = order("10", 3);
        Intent lateCharge = charge(late);
        // Selling out goods 10 before billing leaves the paid order with no shares, so all 3 go to
        // the balance.
        TestServer.sellOut("10");
        bill(late, lateCharge, "success");
        next(late, PayExceptionActivity.class);
        TestServer.waitFor(() -> Double.parseDouble(GTApplication.getInstance().getUserInfo().getGold()) == 3);

        PaySelectedActivity three = order("11", 3);
        // Both orders are placed while the balance is still 3; paying two first leaves 1, which is
        // short for three.
        PaySelectedActivity two = order("11", 2);
        two.findViewById(R.id.iv_gold_checked).performClick();
        // Off and then on again leaves gold selected, and 3 covers 2, so the channel layout stays
        // hidden.
        two.findViewById(R.id.iv_gold_checked).performClick();
        assertEquals(View.GONE, two.findViewById(R.id.layout_other_pay).getVisibility());
        two.findViewById(R.id.btn_pay).performClick();
        next(two, PaySuccessActivity.class);
        assertEquals(1.0, server.balance(uid), 0);

        three.findViewById(R.id.btn_pay).performClick();
        // The server's refusal arrives asynchronously, so the toast is polled.
        TestServer.waitFor(() -> ShadowToast.showedToast("余额不足"));
        // Turning gold off makes the channel pay the full 3, so the balance stays 1.
        three.findViewById(R.id.iv_gold_checked).performClick();
        bill(three, charge(three), "success");
        next(three, PaySuccessActivity.class);
        assertEquals(1.0, server.balance(uid), 0);
        // 2 shares plus 3 shares gives 5 codes in goods 11's current period.
        assertEquals(5, server.codes(server.currentPeriod("11"), uid).size());
    }
}
