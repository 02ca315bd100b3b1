/*
 * Checks the participation-record screen, the win list and the prize claims under Robolectric,
 * against the StubServer held through TestServer. Each test logs in a distinct phone, has the
 * server sell out and draw periods of goods 10 or 4, and then opens screens with start or by
 * building MyJoinRecordActivity. It waits for list rows with TestServer.waitFor and follows clicks
 * through next to the started intent. Results between separately started activities are handed
 * back by the test with receiveResult. Claim progress is checked against the server's order status
 * strings.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.MyLuckRecordBean;
import com.fenmenix.gameBao.bean.UserInfoBean;
import com.fenmenix.gameBao.view.activity.AddAddressActivity;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.InformationConfirmActivity;
import com.fenmenix.gameBao.view.activity.InformationConfirmVirtualActivity;
import com.fenmenix.gameBao.view.activity.MyJoinRecordActivity;
import com.fenmenix.gameBao.view.activity.MyLuckRecordActivity;
import com.fenmenix.gameBao.view.activity.ParticipationDetailsActivity;
import com.fenmenix.gameBao.view.dialog.RechargePhoneDialog;
import com.fenmenix.gameBao.view.widget.ExpandableLayoutItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

import static com.fenmenix.gameBao.TestServer.start;
import static com.fenmenix.gameBao.TestServer.next;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 my participation records, J18 my wins and the prize claims; wins of goods 10 (physical) and 4 (virtual card). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Set once before any test and shared by all of them, so periods and orders created in one
     * test stay on the same server.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = TestServer.get();
    }

    private static boolean shown(View parent, int id) {
        // Only VISIBLE counts. Both INVISIBLE and GONE make this return false.
        return parent.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int rows(ListView list) {
        // Counts data rows only, because header and footer views are included in the adapter
        // count. For example, 2 items plus 1 header and 1 footer gives 4 - 1 - 1 = 2. A list with
        // no adapter yet counts as 0, so waitFor can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Position i is offset by the header count, so i = 0 is the first data row. A new view is
        // built on each call, so calling this again after a change shows the updated row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static ListView tab(MyJoinRecordActivity a, String name) {
        // fragments is keyed by tab name. getView is only usable once that tab's fragment has been
        // created.
        View root = a.fragments.get(name).getView();
        return (ListView) root.findViewById(R.id.xlv_joinrecord_container);
    }

    /**
     * J17: all / ongoing / finished tabs list my periods; rows open the next period, the detail and the claim; the
     * tabs list them again once the system recreates the screen.
     */
    @Test
    public void joinRecordsListMyPeriodsByTabAndOpenTheirScreens() {
        TestServer.login("13900001701");
        // pending stays undrawn while won is drawn at once, which gives one ongoing period and one
        // finished period.
        String pending = TestServer.sellOut("10", 600000);
        String won = TestServer.sellOut("10");
        server.drawNow(won);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyJoinRecordActivity.class).putExtra("initIndex", 0);
        ActivityController<MyJoinRecordActivity> controller = Robolectric.buildActivity(MyJoinRecordActivity.class, open).setup();
        MyJoinRecordActivity a = controller.get();
        final ListView all = tab(a, "join_all");
        // The all tab must list both periods. Row 0 is the drawn win with its claim text, and row
        // 1 is the waiting period.
        TestServer.waitFor(() -> rows(all) == 2);
        assertEquals("请确认收货地址", text(row(all, 0), R.id.textview_duobaojilu_takepartinforme));
        View waiting = row(all, 1);
        assertTrue(shown(waiting, R.id.rl_myjoinrecord_lotterying));
        waiting.findViewById(R.id.rl_myjoinrecord_lotterying_oncemore).performClick();
        // The once-more button opens the current period of goods 10, which is not necessarily the
        // pending one.
        assertEquals(server.currentPeriod("10"), next(a, GoodsProditailActivity.class).getStringExtra("periodid"));

        row(all, 0).findViewById(R.id.textview_duobaojilu_takepartinforme).performClick();
        Intent claim = next(a, InformationConfirmActivity.class);
        assertEquals(won, ((MyLuckRecordBean) claim.getSerializableExtra("LuckRecord")).pid);
        // A claim result with state "100" updates the row's text without another server load.
        shadowOf(a).receiveResult(claim, Activity.RESULT_OK, new Intent().putExtra("state", "100"));
        assertEquals("等待商品派发", text(row(all, 0), R.id.textview_duobaojilu_takepartinforme));

        a.findViewById(R.id.textview_userrecord_luckrecord).performClick();
        final ListView doing = tab(a, "join_doing");
        TestServer.waitFor(() -> rows(doing) == 1);
        // The click position includes the header offset, so it hits the first data row.
        doing.performItemClick(null, doing.getHeaderViewsCount(), 0);
        assertEquals(pending, next(a, GoodsProditailActivity.class).getStringExtra("periodid"));
        a.findViewById(R.id.textview_userrecord_showorder).performClick();
        final ListView finished = tab(a, "join_finished");
        TestServer.waitFor(() -> rows(finished) == 1);
        assertEquals(won, ((MyLuckRecordBean) finished.getItemAtPosition(finished.getHeaderViewsCount())).pid);

        controller.recreate();
        // After recreation, the lists are looked up by page index on the new instance and must
        // load again: 2 rows on the all tab and 1 on the ongoing tab after switching.
        final ListView restoredAll = TestServer.pageList(controller.get(), 0);
        TestServer.waitFor(() -> rows(restoredAll) == 2);
        controller.get().findViewById(R.id.textview_userrecord_luckrecord).performClick();
        final ListView restoredDoing = TestServer.pageList(controller.get(), 1);
        TestServer.waitFor(() -> rows(restoredDoing) == 1);
    }

    /** initIndex from the mine tab opens its tab; empty record and win lists offer recommended products. */
    @Test
    public void initIndexOpensItsTabAndEmptyListsRecommendProducts() {
        TestServer.login("13900001702");
        MyJoinRecordActivity a = start(MyJoinRecordActivity.class, new Intent().putExtra("initIndex", 2));
        // initIndex 2 selects the third page of the pager.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpage_userrecoder_container)).getCurrentItem());
        final View finished = a.fragments.get("join_finished").getView();
        final AdapterView<?> products = (AdapterView<?>) finished.findViewById(R.id.horizonlistview);
        // Recommended products load asynchronously, so the test waits until at least one is
        // present.
        TestServer.waitFor(() -> products.getAdapter().getCount() > 0);
        assertTrue(shown(finished, R.id.include_nodata));
        assertFalse(shown(finished, R.id.xlv_joinrecord_container));
        // The product strip has no header offset, so position 0 is the first product. It opens the
        // product screen with goodsstate "0".
        products.performItemClick(null, 0, 0);
        assertEquals("0", next(a, GoodsProditailActivity.class).getStringExtra("goodsstate"));

        MyLuckRecordActivity luck = start(MyLuckRecordActivity.class, new Intent());
        final AdapterView<?> recommended = (AdapterView<?>) luck.findViewById(R.id.horizonlistview);
        TestServer.waitFor(() -> recommended.getAdapter().getCount() > 0);
        // The win screen with no wins also shows the no-data view beside its recommendations.
        assertTrue(shown(luck.getWindow().getDecorView(), R.id.include_nodata));
    }

    /** J18 physical prize: my codes in the details; claim: add and confirm an address (100), dispatch (101), receipt (102). */
    @Test
    public void physicalPrizeIsClaimedThroughAddressDispatchAndReceipt() {
        // The user returned by login supplies the uid used later to fetch this user's codes.
        UserInfoBean me = TestServer.login("13900001801");
        String pid = TestServer.sellOut("10");
        server.drawNow(pid);
        MyLuckRecordActivity luck = start(MyLuckRecordActivity.class, new Intent());
        final ListView list = (ListView) luck.findViewById(R.id.xlistview_myluckrecord);
        TestServer.waitFor(() -> rows(list) == 1);
        View win = row(list, 0);
        assertEquals("请确认收货地址", text(win, R.id.textview_duobaojilu_takepartin));

        win.findViewById(R.id.textview_myluckrecord_takeditail).performClick();
        ParticipationDetailsActivity details = start(ParticipationDetailsActivity.class, next(luck, ParticipationDetailsActivity.class));
        final ListView buys = (ListView) details.findViewById(R.id.lv_detail);
        // The adapter is set only once the purchases have loaded.
        TestServer.waitFor(() -> buys.getAdapter() != null);
        assertEquals(server.luckyNumber(pid), text(details.getWindow().getDecorView(), R.id.tv_luck_no));
        View buy = buys.getAdapter().getView(0, null, buys);
        buy.findViewById(R.id.tv_operation).performClick();
        // Tapping the operation view expands the row's content.
        assertEquals(View.VISIBLE, ((ExpandableLayoutItem) buy.findViewById(R.id.expandablelayoutitem)).getContentLayout().getVisibility());
        AdapterView<?> grid = (AdapterView<?>) buy.findViewById(R.id.grid);
        List<Object> codes = new ArrayList<Object>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            codes.add(grid.getAdapter().getItem(i));
        }
        // List equality also checks order, so the grid must show the server's codes for this
        // period and user in the same sequence.
        assertEquals(server.codes(pid, me.getUid()), codes);

        win.findViewById(R.id.textview_duobaojilu_takepartin).performClick();
        Intent toClaim = next(luck, InformationConfirmActivity.class);
        final InformationConfirmActivity claim = start(InformationConfirmActivity.class, toClaim);
        // The add-address button appears once the claim screen has loaded with no address.
        TestServer.waitFor(() -> shown(claim.getWindow().getDecorView(), R.id.btn_add_address));
        claim.findViewById(R.id.btn_add_address).performClick();
        Intent toAdd = next(claim, AddAddressActivity.class);
        AddAddressActivity add = start(AddAddressActivity.class, toAdd);
        ((EditText) add.findViewById(R.id.et_name)).setText("王先生");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("科技路1号");
        // This view starts an activity for the region. The test answers it with a three-part list
        // under "address".
        add.findViewById(R.id.relativelayout_personinfo_signature).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("address", new ArrayList<String>(Arrays.asList("广东省", "深圳市", "南山区"))));
        add.rightText.performClick();
        TestServer.waitFor(add::isFinishing);
        // The add screen's result code goes back to the claim screen with no data, so the claim
        // reloads its address itself.
        shadowOf(claim).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        final View page = claim.getWindow().getDecorView();
        TestServer.waitFor(() -> shown(page, R.id.layout_address_display));
        // The three region parts are joined with hyphens, and the street detail follows with no
        // separator.
        assertEquals("广东省-深圳市-南山区科技路1号", text(page, R.id.tv_address));

        claim.findViewById(R.id.btn_ok).performClick();
        // After confirmation the waiting view shows, and the server records status 100.
        TestServer.waitFor(() -> shown(page, R.id.tv_wait));
        assertEquals("100", server.orderStatus(pid));
        // The claim is finished first, so its result code and intent are final when passed back to
        // the win list.
        claim.finish();
        shadowOf(luck).receiveResult(toClaim, shadowOf(claim).getResultCode(), shadowOf(claim).getResultIntent());
        assertEquals("等待商品派发", text(row(list, 0), R.id.textview_duobaojilu_takepartin));

        server.ship(pid);
        // A new win screen is started so the list reloads and picks up the shipped status.
        MyLuckRecordActivity again = start(MyLuckRecordActivity.class, new Intent());
        final ListView shipped = (ListView) again.findViewById(R.id.xlistview_myluckrecord);
        TestServer.waitFor(() -> rows(shipped) == 1);
        View status = row(shipped, 0).findViewById(R.id.textview_duobaojilu_takepartin);
        assertEquals("已派发,待收货", ((TextView) status).getText().toString());
        status.performClick();
        final InformationConfirmActivity receipt = start(InformationConfirmActivity.class, next(again, InformationConfirmActivity.class));
        receipt.findViewById(R.id.btn_goods_receipt).performClick();
        // After the receipt button, the show-order button appears, and the server records status
        // 102.
        TestServer.waitFor(() -> shown(receipt.getWindow().getDecorView(), R.id.btn_goods_shaidan));
        assertEquals("102", server.orderStatus(pid));
    }

    /** J18 virtual prize: card number, password on tap, both copied, the recharge notice, receipt (102). */
    @Test
    public void virtualPrizeShowsAndCopiesTheCardThenConfirmsReceipt() {
        TestServer.login("13900001802");
        String pid = TestServer.sellOut("4");
        server.drawNow(pid);
        MyLuckRecordActivity luck = start(MyLuckRecordActivity.class, new Intent());
        final ListView list = (ListView) luck.findViewById(R.id.xlistview_myluckrecord);
        TestServer.waitFor(() -> rows(list) == 1);
        // The win bean is read from the adapter, so the card number and password come from the
        // loaded data.
        MyLuckRecordBean win = (MyLuckRecordBean) list.getItemAtPosition(list.getHeaderViewsCount());
        row(list, 0).findViewById(R.id.textview_duobaojilu_takepartin).performClick();
        final InformationConfirmVirtualActivity v = start(InformationConfirmVirtualActivity.class, next(luck, InformationConfirmVirtualActivity.class));
        View page = v.getWindow().getDecorView();
        assertTrue(win.card.no.matches("\\d{16}"));
        assertEquals(win.card.no, text(page, R.id.tv_no));
        // The card value is shown as "50".
        assertEquals("50", text(page, R.id.tv_card_money));
        // Tapping the password view reveals the password in that same view.
        v.findViewById(R.id.tv_pwd).performClick();
        assertEquals(win.card.password, text(page, R.id.tv_pwd));

        ClipboardManager clipboard = (ClipboardManager) v.getSystemService(Context.CLIPBOARD_SERVICE);
        v.findViewById(R.id.tv_copy_code).performClick();
        // The clipboard holds only the latest copy, so each value is checked right after its own
        // copy button.
        assertEquals(win.card.no, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        v.findViewById(R.id.tv_copy_pwd).performClick();
        assertEquals(win.card.password, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        v.findViewById(R.id.btn_telephone_rate).performClick();
        // The latest dialog is expected to be the recharge notice. Its dismiss button hides it.
        RechargePhoneDialog notice = (RechargePhoneDialog) ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tv_iknow).performClick();
        assertFalse(notice.isShowing());

        v.findViewById(R.id.btn_goods_receipt).performClick();
        TestServer.waitFor(() -> shown(v.getWindow().getDecorView(), R.id.btn_goods_shaidan));
        assertEquals("102", server.orderStatus(pid));
        v.finish();
        // Finishing after receipt returns state "102" to the caller.
        assertEquals("102", shadowOf(v).getResultIntent().getStringExtra("state"));
    }
}
