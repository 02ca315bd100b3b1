/*
 * Checks the period detail, winning-number calculation and user record screens against the shared
 * server, which the tests steer directly. sellOut ends a period, drawNow draws it and
 * setLotteryInput sets a calculation input; codes, luckyNumber, winnerUid and periodState give the
 * expected values. Screens load asynchronously, so each step polls a visible condition with
 * TestServer.waitFor before asserting. idleFor advances the main looper to run countdowns without
 * real waiting. The two rows helpers count only data rows, leaving out header and footer views.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.AnnounceBean;
import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.view.activity.CalculateDitailActivity;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.ShowOrderActivity;
import com.fenmenix.gameBao.view.activity.ToAnnounceActivity;
import com.fenmenix.gameBao.view.activity.UserRecorderActivity;
import com.fenmenix.gameBao.view.activity.WebActivity;
import com.fenmenix.gameBao.view.adapter.RecordAdapter;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;
import com.fenmenix.gameBao.view.dialog.ViewAllNumDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static com.fenmenix.gameBao.TestServer.start;
import static com.fenmenix.gameBao.TestServer.next;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 period detail, J6 winning-number calculation, J7 another user's page. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Set once before the tests; it also drives draws and lottery input.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    /**
     * The tests pass goodsstate "0" for a period on sale, "1" for one waiting for its draw and "2"
     * for one drawn.
     */
    private static Intent detail(String pid, String state) {
        return new Intent().putExtra("periodid", pid).putExtra("goodsstate", state);
    }

    private static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; GONE and INVISIBLE both give false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The detail of a sold-out period, opened as the draws tab opens it, with its draw 60 s away. */
    private static GoodsProditailActivity waiting(String pid) {
        LotteryItemBean item = new LotteryItemBean();
        item.pid = pid;
        item.state = "1";
        // kaijang_timing is an absolute time in epoch milliseconds; now plus 60000 sets a
        // 60-second countdown.
        item.kaijang_timing = String.valueOf(System.currentTimeMillis() + 60000);
        return start(GoodsProditailActivity.class, detail(pid, "1").putExtra("LotteryItemBean", item));
    }

    /** J5: a period waiting for its draw shows my codes and a countdown; at zero the screen asks again and shows the winner. */
    @Test
    public void waitingPeriodCountsDownThenShowsTheWinner() {
        UserInfoBean me = TestServer.login("13900000510");
        String pid = TestServer.sellOut("7");
        final GoodsProditailActivity a = waiting(pid);
        final AdapterView<?> codes = (AdapterView<?>) a.findViewById(R.id.gridview_showuserjoindigit);
        final int mine = server.codes(pid, me.getUid()).size();
        // The grid shows at most 6 of the user's codes, hence min(mine, 6).
        TestServer.waitFor(() -> codes.getAdapter().getCount() == Math.min(mine, 6));
        assertTrue(shown(a, R.id.relativelayout_countdown_container));
        assertTrue(rows((ListView) a.findViewById(R.id.lv_goodsditail)) > 0);
        // Clicking the sixth cell opens the dialog that lists every code.
        codes.performItemClick(null, 5, 0);
        ViewAllNumDialog all = (ViewAllNumDialog) ShadowDialog.getLatestDialog();
        assertEquals(mine, ((AdapterView<?>) all.findViewById(R.id.gv_viewallnum_container)).getAdapter().getCount());

        // The draw happens on the server first. Then 61 s of looper time passes the 60 s
        // countdown, and the screen's new request gets the winner.
        server.drawNow(pid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.waitFor(() -> shown(a, R.id.linearlayout_getlotteryinfo));
        assertEquals(server.luckyNumber(pid), text(a, R.id.textview_luckperson_num));
        assertTrue(text(a, R.id.tv_luckman_userid).endsWith(server.winnerUid(pid)));
    }

    /** J5: the countdown ends before the server has drawn: the empty answer leaves the screen waiting, with no error. */
    @Test
    public void countdownEndingBeforeTheDrawKeepsTheScreenWaiting() {
        TestServer.login("13900000513");
        String pid = TestServer.sellOut("7");
        final GoodsProditailActivity a = waiting(pid);
        TestServer.waitFor(() -> shown(a, R.id.relativelayout_countdown_container));
        // No drawNow here, so the request made when the countdown ends gets the empty answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        final long asked = System.currentTimeMillis();
        // waitFor is used as a two-second real-time pause, so the asynchronous answer has time to
        // arrive before the checks.
        TestServer.waitFor(() -> System.currentTimeMillis() > asked + 2000);
        assertEquals("1", server.periodState(pid));
        assertFalse(shown(a, R.id.linearlayout_getlotteryinfo));
        assertFalse(ShadowToast.showedToast("serverError"));
    }

    /** J5 for a drawn period, logged out: winner, login (and reload), picture/text page, previous draws, next period. */
    @Test
    public void drawnPeriodShowsTheWinnerAndItsLinks() {
        final GoodsProditailActivity a = start(GoodsProditailActivity.class, detail("1001", "2"));
        TestServer.waitFor(() -> shown(a, R.id.linearlayout_getlotteryinfo));
        assertEquals(server.luckyNumber("1001"), text(a, R.id.textview_luckperson_num));
        assertEquals("已揭晓", text(a, R.id.textview_goodsditail_state));
        assertTrue(shown(a, R.id.relativelayout_selfstate_nologin));

        a.findViewById(R.id.textview_selfstate_login).performClick();
        // The login screen is started for a result, so the page can react when it returns.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhoneQuickRegisterActivity.class.getName(), login.intent.getComponent().getClassName());
        TestServer.login("13900000511");
        // The server login happens first. Then RESULT_OK is delivered as if login finished, and
        // the page reloads to show that this user did not take part.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> shown(a, R.id.textview_selfstate_notake));

        a.findViewById(R.id.relativelayout_showorder).performClick();
        assertEquals("1", next(a, ShowOrderActivity.class).getStringExtra("showordersid"));
        a.findViewById(R.id.relativelayout_picandtxt).performClick();
        // weburl carries HTML markup, not a link.
        assertTrue(next(a, WebActivity.class).getStringExtra("weburl").contains("<img"));
        a.findViewById(R.id.relativelayout_oldlottery).performClick();
        final ToAnnounceActivity old = start(ToAnnounceActivity.class, next(a, ToAnnounceActivity.class));
        final ListView list = (ListView) old.findViewById(R.id.lv_announce);
        TestServer.waitFor(() -> rows(list) > 0);
        // Position rows(list) is the last data row when the list has exactly one header view; it
        // must be 1001's draw.
        assertEquals(server.luckyNumber("1001"), ((AnnounceBean) list.getItemAtPosition(rows(list))).getKaijang_num());

        a.findViewById(R.id.btn_joinnext).performClick();
        Intent nextPeriod = next(a, GoodsProditailActivity.class);
        assertEquals(server.currentPeriod("1"), nextPeriod.getStringExtra("periodid"));
        // The next period opens in state "0", and the drawn page finishes.
        assertEquals("0", nextPeriod.getStringExtra("goodsstate"));
        assertTrue(a.isFinishing());
    }

    /** J5's previous draws (11 of goods 12): after a full first page the list still loads more, and the 11th follows. */
    @Test
    public void previousDrawsLoadMoreAfterAFullFirstPage() {
        TestServer.login("13900000514");
        String pid = null;
        // Eleven periods of goods 12 are sold out, one more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            pid = TestServer.sellOut("12", 0);
        }
        final String last = pid;
        // The last period must reach state "2", drawn, before the list is opened.
        TestServer.waitFor(() -> "2".equals(server.periodState(last)));
        final ToAnnounceActivity old = start(ToAnnounceActivity.class, new Intent().putExtra("sid", "12"));
        final ListView list = (ListView) old.findViewById(R.id.lv_announce);
        TestServer.waitFor(() -> rows(list) == 10);
        TextView footer = (TextView) list.findViewById(R.id.footer_hint_text);
        // A full first page must not be read as the end, so the footer must not show that end
        // text. Clicking its parent view loads the next page with the 11th.
        assertNotEquals("没有更多了", footer.getText().toString());
        ((View) footer.getParent()).performClick();
        TestServer.waitFor(() -> rows(list) > 10);
    }

    /** J5 on sale: the partake button opens PartakeDialog with the shares left. */
    @Test
    public void onSalePeriodOpensThePartakeDialog() {
        final GoodsProditailActivity a = start(GoodsProditailActivity.class, detail(server.currentPeriod("12"), "0"));
        TestServer.waitFor(() -> text(a, R.id.textview_goodsditail_state).length() > 0);
        assertEquals("进行中", text(a, R.id.textview_goodsditail_state));
        assertTrue(a.findViewById(R.id.lv_goodsditail).isShown());
        a.findViewById(R.id.btn_goodsproditail_join).performClick();
        PartakeDialog dialog = (PartakeDialog) ShadowDialog.getLatestDialog();
        // Non-digits are stripped from the remaining-shares text, and what is left must equal the
        // dialog's count.
        assertEquals(text(a, R.id.textview_goodsditail_remain).replaceAll("\\D", ""),
                ((TextView) dialog.findViewById(R.id.tv_period_surplus_num)).getText().toString());
    }

    /**
     * J6: while the period waits, B and the lucky number wait; once drawn, the screen lists the participations and
     * shows B, the state-lottery input, and the draw's lucky number.
     */
    @Test
    public void calculationShowsTheDraw() {
        TestServer.login("13900000512");
        String pid = TestServer.sellOut("8");
        // Set before the draw so the calculation uses 24680. finally restores 73915 for later
        // draws.
        server.setLotteryInput(24680);
        try {
            final CalculateDitailActivity waiting = start(CalculateDitailActivity.class, new Intent().putExtra("calculate_pid", pid));
            TestServer.waitFor(() -> text(waiting, R.id.textview_calditail_lucknum).length() > 0);
            // Before the draw, the lucky-number line ends with its waiting text.
            assertTrue(text(waiting, R.id.textview_calditail_lucknum).endsWith("等待揭晓..."));

            server.drawNow(pid);
            final GoodsProditailActivity a = start(GoodsProditailActivity.class, detail(pid, "2"));
            TestServer.waitFor(() -> shown(a, R.id.linearlayout_getlotteryinfo));
            a.findViewById(R.id.textview_lotteryresult_calditail).performClick();
            final CalculateDitailActivity c = start(CalculateDitailActivity.class, next(a, CalculateDitailActivity.class));
            TestServer.waitFor(() -> text(c, R.id.textview_calditail_lucknum).length() > 0);
            // Clicking the header shows the list of participations that feed the calculation.
            c.findViewById(R.id.linearlayout_headcontainer).performClick();
            ListView fifty = (ListView) c.findViewById(R.id.listview_calditail_content);
            assertTrue(fifty.isShown());
            assertTrue(((RecordAdapter) fifty.getAdapter()).records.size() > 0);
            assertTrue(text(c, R.id.textview_calditail_valueb).contains("24680"));
            assertEquals("幸运号码：" + server.luckyNumber(pid), text(c, R.id.textview_calditail_lucknum));
        } finally {
            server.setLotteryInput(73915);
        }
    }

    /** J7: the winner's page from a period's detail: buys, wins and show-orders tabs, also once the system recreates it. */
    @Test
    public void winnersPageShowsBuysWinsAndShowOrders() {
        final GoodsProditailActivity a = start(GoodsProditailActivity.class, detail("1001", "2"));
        TestServer.waitFor(() -> shown(a, R.id.linearlayout_getlotteryinfo));
        a.findViewById(R.id.linearlayout_getlotteryinfo).performClick();
        // A controller is kept, not just the activity, so the page can be recreated.
        ActivityController<UserRecorderActivity> controller = Robolectric.buildActivity(UserRecorderActivity.class, next(a, UserRecorderActivity.class)).setup();
        assertTrue(text(controller.get(), R.id.textview_userrecorder_id).endsWith(server.winnerUid("1001")));
        int[] tabs = {R.id.textview_userrecord_buyrecord, R.id.textview_userrecord_luckrecord, R.id.textview_userrecord_showorder};
        for (int round = 0; round < 2; round++) {
            // After recreate, controller.get returns the new instance, whose tabs must load again.
            final UserRecorderActivity page = controller.get();
            for (int i = 0; i < 3; i++) {
                final int tab = i;
                page.findViewById(tabs[i]).performClick();
                TestServer.waitFor(() -> rows(page, tab) > 0);
            }
            if (round == 0) {
                controller.recreate();
            }
        }
    }

    private static int rows(ListView list) {
        // A null list or adapter counts as 0, so waitFor can poll before the fragment's view
        // exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The rows of the list on the tab (0 buys, 1 wins, 2 show-orders) once its fragment has a view. */
    private static int rows(UserRecorderActivity page, int tab) {
        return rows(TestServer.pageList(page, tab));
    }

    /**
     * J7: a user's buys tab: a lost period's row shows this user's own count, a reused row shows its own period, and
     * the winner's name opens the winner's page in place of this one. The seed's three drawn periods have four
     * losing buyers among three users, so one of them lost two.
     */
    @Test
    public void lostPeriodRowsShowTheirOwnCountAndTheWinnersNameOpensTheirPage() {
        List<String> drawn = Arrays.asList("1001", "3001", "4001");
        WinnerBean loser = new WinnerBean();
        for (String uid : new String[]{"50001", "50002", "50003"}) {
            int lost = 0;
            for (String pid : drawn) {
                // A uid counts a loss for each drawn period where it holds codes but did not win.
                lost += server.codes(pid, uid).isEmpty() || uid.equals(server.winnerUid(pid)) ? 0 : 1;
            }
            // The last uid with two or more losses is kept.
            loser.uid = lost >= 2 ? uid : loser.uid;
        }
        UserRecorderActivity page = start(UserRecorderActivity.class, new Intent().putExtra("userrecordforwinner", loser));
        TestServer.waitFor(() -> rows(page, 0) > 0);
        ListView list = (ListView) page.fragments.get("joinrecord").getView().findViewById(R.id.xlv_joinrecord_container);
        View row = null;
        String lastLost = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Only records of drawn periods that this user lost are checked; header and footer
            // positions hold other objects and are skipped.
            if (item instanceof MyLuckRecordBean && drawn.contains(((MyLuckRecordBean) item).pid)
                    && !loser.uid.equals(server.winnerUid(((MyLuckRecordBean) item).pid))) {
                MyLuckRecordBean record = (MyLuckRecordBean) item;
                // The previous row is passed back as the convertView, so each bind must overwrite
                // the title and count left by the last record.
                row = list.getAdapter().getView(i, row, list);
                assertEquals(record.name, ((TextView) row.findViewById(R.id.textview_duobaojilu_title)).getText().toString());
                assertEquals("本期参与：" + server.codes(record.pid, loser.uid).size() + "人次",
                        ((TextView) row.findViewById(R.id.textview_duobaojilu_num)).getText().toString());
                lastLost = record.pid;
            }
        }
        // Uses the last lost row, so the opened page must belong to lastLost's winner, and this
        // page finishes.
        row.findViewById(R.id.textview_otherjoinrecordthird_winner).performClick();
        WinnerBean opened = (WinnerBean) next(page, UserRecorderActivity.class).getSerializableExtra("userrecordforwinner");
        assertEquals(server.winnerUid(lastLost), opened.uid);
        assertTrue(page.isFinishing());
    }

    /** J7: on a winner's buys tab a reused row that showed the won period shows no winner for a period still waiting. */
    @Test
    public void waitingPeriodRowShowsNoWinnerInARowThatShowedOne() {
        WinnerBean me = new WinnerBean();
        me.uid = TestServer.login("13900000513").getUid();
        // Sold out and drawn at once, so the logged-in user holds the won period.
        final String won = TestServer.sellOut("8");
        server.drawNow(won);
        // Sold out but still waiting, so its row has no winner yet.
        final String waiting = TestServer.sellOut("8", 600000);
        UserRecorderActivity page = start(UserRecorderActivity.class, new Intent().putExtra("userrecordforwinner", me));
        TestServer.waitFor(() -> rows(page, 0) >= 2);
        ListView list = (ListView) page.fragments.get("joinrecord").getView().findViewById(R.id.xlv_joinrecord_container);
        // Stays -1 if a period is missing from the list.
        int wonRow = -1, waitingRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            String pid = item instanceof MyLuckRecordBean ? ((MyLuckRecordBean) item).pid : null;
            wonRow = won.equals(pid) ? i : wonRow;
            waitingRow = waiting.equals(pid) ? i : waitingRow;
        }
        View row = list.getAdapter().getView(wonRow, null, list);
        assertTrue(text(row, R.id.textview_otherjoinrecord_winner).length() > 0);
        // The won row's view is reused, so the winner text must be cleared to "", not left over.
        row = list.getAdapter().getView(waitingRow, row, list);
        assertEquals("", text(row, R.id.textview_otherjoinrecord_winner));
    }
}
