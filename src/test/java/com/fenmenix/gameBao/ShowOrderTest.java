/*
 * Drives the show-order screens through Robolectric against the stub server. It covers posting
 * from PublishActivity once a prize is received, the form's checks, keeping a camera photo across
 * recreation, and browsing, liking and opening posts in ShowOrderActivity, ShowOrderDitailActivity
 * and a user's record page. The helpers must run in order: receivedPrize logs a user in, sells out
 * and draws a period and moves its order to 102, and only then can post publish for that period.
 * Rows are read by redrawing them through the adapter wrapped in each list's
 * HeaderViewListAdapter, so assertions see what the adapter would show now.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenmenix.gameBao.bean.ShowOrderBean;
import com.fenmenix.gameBao.bean.WinnerBean;
import com.fenmenix.gameBao.net.ApiResult;
import com.fenmenix.gameBao.presenter.OrderAddressPresenter;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.PublishActivity;
import com.fenmenix.gameBao.view.activity.ShowOrderActivity;
import com.fenmenix.gameBao.view.activity.ShowOrderDitailActivity;
import com.fenmenix.gameBao.view.activity.UserRecorderActivity;
import com.fenmenix.gameBao.view.dialog.OrderIntroDialog;
import com.fenmenix.gameBao.view.dialog.UploadImgDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.StubServer;

import static com.fenmenix.gameBao.TestServer.start;
import static com.fenmenix.gameBao.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19 posting a show-order, J20 browsing, liking and opening show-orders. */
@RunWith(RobolectricTestRunner.class)
public class ShowOrderTest {

    /**
     * Kept so tests can change server state directly: draw a period, ship an order, read an
     * order's status or a period's lucky number.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        // Started before the app reads its address setting; the handle is stored for the direct
        // calls above.
        server = TestServer.get();
    }

    private static ListAdapter rows(Activity a, int listId) {
        // The lists carry header and footer views, so the wrapped adapter is used: position 0 is
        // the first show-order, not a header.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter();
    }

    /** The feed's position of the show-order whose text starts with the given words, or -1. */
    private static int position(ShowOrderActivity a, String content) {
        // Each row is drawn fresh with no view to reuse, and its description is compared by
        // prefix, so a longer text still matches.
        ListAdapter rows = rows(a, R.id.xlv_showorder_container);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, (ListView) a.findViewById(R.id.xlv_showorder_container));
            if (text(row, R.id.textview_shopdesc).startsWith(content)) {
                // The first matching row wins; -1 comes back when nothing matches, including
                // before the feed has loaded.
                return i;
            }
        }
        // -1 lets row() return null, which the waitFor conditions poll on until the post appears.
        return -1;
    }

    /** The feed's row (as its adapter draws it) whose text starts with the given words. */
    private static View row(ShowOrderActivity a, String content) {
        int i = position(a, content);
        // A fresh view is drawn, so a click on it acts on the row as the adapter binds it now.
        return i < 0 ? null : rows(a, R.id.xlv_showorder_container).getView(i, null, (ListView) a.findViewById(R.id.xlv_showorder_container));
    }

    /** Adds a picture through the first cell and the gallery choice of UploadImgDialog. */
    private static void addPicture(PublishActivity a) throws Exception {
        ((AdapterView<?>) a.findViewById(R.id.gridview_publish)).performItemClick(null, 0, 0);
        // Clicking the grid's first cell opens UploadImgDialog; its gallery entry must close the
        // dialog and start ACTION_PICK for a result.
        UploadImgDialog dialog = (UploadImgDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.textview_uploadimg_pic).performClick();
        assertFalse(dialog.isShowing());
        IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // nanoTime in the name gives each call its own file, so repeated calls in one test add
        // separate pictures.
        File picture = new File(a.getCacheDir(), "prize" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 30 PNG is written, so the Uri handed back points at an existing image
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the gallery reply as RESULT_OK with the file's Uri as data, which the screen
        // takes as the chosen picture.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Logs in a new user who wins goods 6's period and, through the claim presenters, has received it (102). */
    private static String receivedPrize(String phone) {
        // Registers or finds the phone's account and logs it in; later requests in this helper run
        // as that user.
        TestServer.login(phone);
        // Buys every share left in goods 6's current period, so the period is sold out and waiting
        // for its draw.
        final String pid = TestServer.sellOut("6");
        // Draws the period at once instead of after the server's draw delay; the claim below
        // relies on this user having won.
        server.drawNow(pid);
        TestServer.Reply reply = new TestServer.Reply();
        OrderAddressPresenter<ApiResult> claim = new OrderAddressPresenter<>(reply);
        // Sends the delivery address for the won period, the claim step that must come before
        // shipping.
        claim.orderAddressRequest(RuntimeEnvironment.getApplication(), pid, "王先生", "广东-深圳-南山区科技路1号", phone);
        reply.await();
        // The server marks the order shipped, then the same presenter sets state 102; each await
        // clears the reply so the one Reply serves both requests.
        server.ship(pid);
        claim.updateStateRequest(RuntimeEnvironment.getApplication(), pid, "102");
        reply.await();
        // The order must be at 102 on the server before the post helper can publish for it.
        assertEquals("102", server.orderStatus(pid));
        return pid;
    }

    /** Posts the period's show-order with a picture and the comment through PublishActivity (past its intro); it closes. */
    private static PublishActivity post(String pid, String comment) throws Exception {
        final PublishActivity a = start(PublishActivity.class, new Intent().putExtra("pid", pid));
        // PublishActivity opens OrderIntroDialog first; its start button must close it before the
        // form is used.
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro instanceof OrderIntroDialog && intro.isShowing());
        intro.findViewById(R.id.textview_introduction_start).performClick();
        addPicture(a);
        ((EditText) a.findViewById(R.id.edittext_publish)).setText(comment);
        // Publishing is asynchronous: the screen finishes only once the server accepts the post,
        // so isFinishing is the success signal waited on.
        a.findViewById(R.id.btn_publish).performClick();
        TestServer.waitFor(a::isFinishing);
        return a;
    }

    /** J19: the winner of a received prize posts a picture and a comment; the order moves to 103 and the post is in "mine". */
    @Test
    public void winnerPostsAShowOrder() throws Exception {
        String pid = receivedPrize("13900000160");
        Robolectric.buildActivity(MainActivity.class).setup();
        PublishActivity a = post(pid, "奖品已收到，包装完好，非常喜欢！");
        // The screen's result intent reports the order's new state, and the server holds the same
        // 103.
        assertEquals("103", shadowOf(a).getResultIntent().getStringExtra("state"));
        assertEquals("103", server.orderStatus(pid));

        // showordertype 2 lists the logged-in user's own posts; this user is new, so exactly one
        // row is expected.
        final ShowOrderActivity mine = start(ShowOrderActivity.class, new Intent().putExtra("showordertype", 2));
        TestServer.waitFor(() -> rows(mine, R.id.xlv_showorder_container).getCount() == 1);
        View post = row(mine, "奖品已收到，包装完好，非常喜欢！");
        // One picture was added, so the post's picture grid has one cell.
        assertEquals(1, ((AdapterView<?>) post.findViewById(R.id.gv_showpic)).getAdapter().getCount());
    }

    /** J19's form: no picture, then no comment, stop the post; the first cell stops adding at 4; the intro, once ticked, stays away. */
    @Test
    public void publishFormChecks() throws Exception {
        // Pid 1001 is never posted for: the checks below stop the form before any request.
        PublishActivity a = start(PublishActivity.class, new Intent().putExtra("pid", "1001"));
        Dialog intro = ShadowDialog.getLatestDialog();
        // Tapping the intro's background ticks it so it stays away, as the second screen at the
        // end confirms.
        intro.findViewById(R.id.imageview_introductionbg).performClick();
        intro.findViewById(R.id.textview_introduction_start).performClick();
        // With nothing filled in, the missing picture is reported first.
        a.findViewById(R.id.btn_publish).performClick();
        assertTrue(ShadowToast.showedToast("您还没有选择图片!"));
        addPicture(a);
        // With a picture but no text, the missing comment is reported and the screen stays open.
        a.findViewById(R.id.btn_publish).performClick();
        assertTrue(ShadowToast.showedToast("您还没有输入评价"));
        assertFalse(a.isFinishing());

        // Three more calls bring the total to four addPicture calls.
        for (int i = 0; i < 3; i++) {
            addPicture(a);
        }
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.gridview_publish);
        // Four cells here, where the later test counts pictures plus one; at this size the first
        // cell stops adding.
        assertEquals(4, grid.getAdapter().getCount());
        Dialog picker = ShadowDialog.getLatestDialog();
        grid.performItemClick(null, 0, 0);
        // The last picker dialog stays hidden after the click, so no new picker was offered.
        assertFalse(picker.isShowing());

        start(PublishActivity.class, new Intent().putExtra("pid", "1001"));
        // A second screen for the same pid shows no intro: the latest dialog is still the picker,
        // so the tick outlived the first screen.
        assertSame(picker, ShadowDialog.getLatestDialog());
    }

    /** J19: the screen is recreated while the camera runs; the photo taken then joins the picture chosen before. */
    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsAdded() throws Exception {
        // The controller is kept so the same screen can be recreated later.
        ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("pid", "1001")).setup();
        addPicture(screen.get());
        ((AdapterView<?>) screen.get().findViewById(R.id.gridview_publish)).performItemClick(null, 0, 0);
        // The take-photo entry must start ACTION_IMAGE_CAPTURE for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_uploadimg_takephone).performClick();
        IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Destroys and rebuilds the screen, as the system may while the camera is in front; the
        // new instance must keep the chosen picture.
        PublishActivity again = screen.recreate().get();
        // The camera reply carries no data, so the new instance has to know on its own where the
        // photo was saved.
        shadowOf(again).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Three cells: the gallery picture, the camera photo and the first, adding cell.
        assertEquals(3, ((AdapterView<?>) again.findViewById(R.id.gridview_publish)).getAdapter().getCount());
    }

    /** J20: all show-orders; a like (logged in) counts up; the detail; pull to refresh shows the server's count; one product's. */
    @Test
    public void browseLikeAndOpenShowOrders() {
        // Logged in, because a like without a login only shows a toast.
        TestServer.login("13900000161");
        final ShowOrderActivity all = start(ShowOrderActivity.class, new Intent().putExtra("showordertype", 1));
        // The name holds the opening words of a seeded post, used to find its row.
        final String phone = "第一次参与就中了";
        TestServer.waitFor(() -> row(all, phone) != null);
        // The count before the like, read from the row as drawn now.
        final int likes = Integer.parseInt(text(row(all, phone), R.id.textview_lovenum));
        row(all, phone).findViewById(R.id.imageview_love).performClick();
        // The like goes to the server; the row shows one more only after the reply is handled on
        // the main looper.
        TestServer.waitFor(() -> text(row(all, phone), R.id.textview_lovenum).equals(String.valueOf(likes + 1)));

        row(all, phone).findViewById(R.id.textview_shopdesc).performClick();
        // The detail is started with the intent the feed issued for the tapped post.
        final ShowOrderDitailActivity detail = start(ShowOrderDitailActivity.class, shadowOf(all).getNextStartedActivity());
        // Waits until the detail's list holds two entries before reading its fields.
        TestServer.waitFor(() -> rows(detail, R.id.xlistview_showorderditail).getCount() == 2);
        String author = text(row(all, phone), R.id.textview_name);
        assertTrue(author.length() > 0);
        assertEquals(author, text(detail, R.id.textview_showorderditail_name));
        assertEquals("获得商品：智能手机 64G", text(detail, R.id.textview_showorderditail_shopinfo));
        // The lucky number shown must match the server's for period 1001.
        assertEquals("幸运号码：" + server.luckyNumber("1001"), text(detail, R.id.textview_showorderditail_lucknum));
        assertTrue(text(detail, R.id.textview_showorderditail_desc).startsWith(phone));
        assertEquals(String.valueOf(likes + 1), text(detail, R.id.textview_showorderditail_lovenum));
        // The same user already liked the post, so a second tap brings the count back to the
        // original.
        detail.findViewById(R.id.imageview_showorderditail_heart).performClick();
        TestServer.waitFor(() -> text(detail, R.id.textview_showorderditail_lovenum).equals(String.valueOf(likes)));
        // The feed does not learn of the detail's change by itself; a refresh reloads the counts
        // from the server.
        all.onRefresh();
        TestServer.waitFor(() -> text(row(all, phone), R.id.textview_lovenum).equals(String.valueOf(likes)));
        // View-more opens the goods page for the post's period 1001 with goodsstate "2".
        detail.findViewById(R.id.textview_showorderditail_viewmore).performClick();
        Intent goods = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsProditailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("periodid"));
        assertEquals("2", goods.getStringExtra("goodsstate"));

        // showordertype 3 with showordersid "3" lists one product's posts, so every row must name
        // the same product.
        final ShowOrderActivity product = start(ShowOrderActivity.class,
                new Intent().putExtra("showordertype", 3).putExtra("showordersid", "3"));
        TestServer.waitFor(() -> row(product, "电饭煲煮饭很香") != null);
        ListAdapter rows = rows(product, R.id.xlv_showorder_container);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are drawn with no parent view.
            assertEquals("获得商品：智能电饭煲", text(rows.getView(i, null, null), R.id.textview_getshop));
        }
    }

    /** J20: a like tapped in a row that is reused for another show-order before the reply counts for the one tapped. */
    @Test
    public void likeCountsForTheTappedShowOrderWhenItsRowIsReused() {
        // A fresh account, logged in so likes are sent.
        TestServer.login("13900000162");
        final ShowOrderActivity all = start(ShowOrderActivity.class, new Intent().putExtra("showordertype", 1));
        final String phone = "第一次参与就中了", rice = "电饭煲煮饭很香";
        TestServer.waitFor(() -> row(all, phone) != null && row(all, rice) != null);
        final String phoneLikes = text(row(all, phone), R.id.textview_lovenum);
        final String riceLikes = text(row(all, rice), R.id.textview_lovenum);
        ListView list = (ListView) all.findViewById(R.id.xlv_showorder_container);
        ListAdapter rows = rows(all, R.id.xlv_showorder_container);
        // A row bound to the first post is drawn, then its like icon is tapped.
        View row = rows.getView(position(all, phone), null, list);
        row.findViewById(R.id.imageview_love).performClick();
        // Before the reply arrives, the same view is rebound to the second post, as a scrolling
        // list reuses rows.
        rows.getView(position(all, rice), row, list);
        // Waits until either count changes, so the assertions below show which post the reply
        // updated.
        TestServer.waitFor(() -> !text(row(all, phone), R.id.textview_lovenum).equals(phoneLikes)
                || !text(row(all, rice), R.id.textview_lovenum).equals(riceLikes));
        // The tapped post gains one like and the post that now owns the reused view keeps its
        // count.
        assertEquals(String.valueOf(Integer.parseInt(phoneLikes) + 1), text(row(all, phone), R.id.textview_lovenum));
        assertEquals(riceLikes, text(row(all, rice), R.id.textview_lovenum));
    }

    /** J7's show-orders tab: a like tapped in a row reused for the user's other show-order before the reply counts for the one tapped. */
    @Test
    public void likeOnAUsersShowOrdersTabCountsForTheTappedOne() throws Exception {
        // Two prizes for the same phone: the second call finds the existing account and logs it in
        // again.
        String first = receivedPrize("13900000163"), second = receivedPrize("13900000163");
        Robolectric.buildActivity(MainActivity.class).setup();
        post(first, "第一个手环收到了");
        post(second, "第二个手环也收到了");
        WinnerBean me = new WinnerBean();
        // A WinnerBean with only the uid set is enough to open that user's record page.
        me.uid = server.uidOfPhone("13900000163");
        final UserRecorderActivity page = start(UserRecorderActivity.class, new Intent().putExtra("userrecordforwinner", me));
        // Opens the show-orders tab, which pageList reads as pager page 2.
        page.findViewById(R.id.textview_userrecord_showorder).performClick();
        final ListView[] list = new ListView[1];
        TestServer.waitFor(() -> {
            list[0] = TestServer.pageList(page, 2);
            // Two posts are expected once the header and footer views are subtracted from the
            // list's count.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() - list[0].getHeaderViewsCount() - list[0].getFooterViewsCount() == 2;
        });
        final ListAdapter rows = ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
        // The counts of both posts before the like.
        final String[] likes = {text(rows.getView(0, null, list[0]), R.id.textview_lovenum), text(rows.getView(1, null, list[0]), R.id.textview_lovenum)};
        View row = rows.getView(0, null, list[0]);
        row.findViewById(R.id.imageview_love).performClick();
        // The tapped view is rebound to the second post before the like's reply arrives.
        rows.getView(1, row, list[0]);
        TestServer.waitFor(() -> !text(rows.getView(0, null, list[0]), R.id.textview_lovenum).equals(likes[0])
                || !text(rows.getView(1, null, list[0]), R.id.textview_lovenum).equals(likes[1]));
        // The reply must update the post tapped, not the one the view now shows.
        assertEquals(String.valueOf(Integer.parseInt(likes[0]) + 1), text(rows.getView(0, null, list[0]), R.id.textview_lovenum));
        assertEquals(likes[1], text(rows.getView(1, null, list[0]), R.id.textview_lovenum));
    }

    /** J20 logged out: a like on the feed or on the detail asks to log in. */
    @Test
    public void likeWhileLoggedOutAsksToLogIn() {
        // No login is made in this test, so likes cannot be sent.
        final ShowOrderActivity all = start(ShowOrderActivity.class, new Intent().putExtra("showordertype", 1));
        TestServer.waitFor(() -> row(all, "电饭煲煮饭很香") != null);
        View row = row(all, "电饭煲煮饭很香");
        row.findViewById(R.id.imageview_love).performClick();
        // A like without a login shows the login toast instead of sending a request.
        assertTrue(ShadowToast.showedToast("请先登录!"));
        row.findViewById(R.id.textview_shopdesc).performClick();
        final ShowOrderDitailActivity detail = start(ShowOrderDitailActivity.class, shadowOf(all).getNextStartedActivity());
        // Waits for the detail's like count to be filled before tapping its heart.
        TestServer.waitFor(() -> text(detail, R.id.textview_showorderditail_lovenum).length() > 0);
        // Clears the feed's toast so the next check proves the detail showed its own.
        ShadowToast.reset();
        detail.findViewById(R.id.imageview_showorderditail_heart).performClick();
        assertTrue(ShadowToast.showedToast("请先登录!"));
    }

    /** J20: the detail of a post that is gone fails to load; view-more then opens nothing. */
    @Test
    public void viewMoreBeforeTheDetailLoadedOpensNothing() {
        ShowOrderBean gone = new ShowOrderBean();
        // An id the server has no post for, so the detail request fails.
        gone.shared_id = "999999";
        ShowOrderDitailActivity detail = start(ShowOrderDitailActivity.class, new Intent().putExtra("showOrderBean", gone));
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes when the request ends, failed or not.
        TestServer.waitFor(() -> !loading.isShowing());
        detail.findViewById(R.id.textview_showorderditail_viewmore).performClick();
        // With no detail loaded, view-more starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
