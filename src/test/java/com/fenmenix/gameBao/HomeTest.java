/*
 * Robolectric tests of the home tab, the category and area lists, the web screens, the messages
 * list and MainActivity's tab and Back handling, all against the shared TestServer. Most tests
 * build MainActivity through main(), which waits for the first home product. They then tap views
 * and wait for list adapters to fill through loaded or TestServer.waitFor, or run the looper for a
 * fixed second with settle when nothing should change. Lists are read through products, which
 * flattens rows that hold one or two products. Started activities are checked through opened,
 * which joins the screen name with its weburl and periodid extras into one comparable string.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.view.activity.AreaActivity;
import com.fenmenix.gameBao.view.activity.ClassificationActivity;
import com.fenmenix.gameBao.view.activity.InformationActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.PhoneQuickRegisterActivity;
import com.fenmenix.gameBao.view.activity.WebActivity;
import com.fenmenix.gameBao.view.activity.WebactivityForNoCommunication;
import com.fenmenix.gameBao.view.dialog.PartakeDialog;
import com.fenmenix.gameBao.view.fragment.HomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.fenmenix.gameBao.TestServer.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 home, J3 sign-in, J4 categories, J23 web pages, J24 messages, J25 main tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        // Only the call matters: it starts the shared server before any test builds an activity.
        TestServer.get();
    }

    /** The products a list shows, in order (a row holds one or two). */
    private static List<ProductBean> products(ListView list) {
        // Only adapter items that are Lists are collected, so other items are skipped. A null
        // adapter gives an empty list. The cast is unchecked, so list elements are assumed to be
        // ProductBean.
        List<ProductBean> products = new ArrayList<ProductBean>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof List) {
                products.addAll((List<ProductBean>) adapter.getItem(i));
            }
        }
        return products;
    }

    private static Set<String> names(ListView list) {
        // A set: duplicate names collapse, and zone checks compare membership only, not order or
        // count.
        Set<String> names = new HashSet<String>();
        for (ProductBean p : products(list)) {
            names.add(p.getName());
        }
        return names;
    }

    private static ListView loaded(Activity activity, int listId, final int count) {
        final ListView list = (ListView) activity.findViewById(listId);
        // Ends once at least count products are shown, so the list may already hold more than
        // count.
        TestServer.waitFor(() -> products(list).size() >= count);
        return list;
    }

    /** Runs the main looper for a second, long enough for any reply a tap asked for to arrive. */
    private static void settle() {
        // Uses wall-clock time rather than looper time, and waits until it passes the end.
        final long end = System.currentTimeMillis() + 1000;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main, R.id.lv_home, 1);
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        // Looks the fragment up by FragmentPagerAdapter's tag form, "android:switcher:<pager
        // id>:<position>". Position 0 is the home page.
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    /**
     * getNextStartedActivity consumes the intent, so each call reads a different start. An absent
     * extra prints as "null", which the expected strings in the assertions rely on. If nothing was
     * started, next is null and this throws.
     */
    private static String opened(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra("weburl") + " " + next.getStringExtra("periodid");
    }

    @Test
    public void homeListsProductsByTabPagesOnAndRefreshes() {
        MainActivity main = main();
        final ListView list = loaded(main, R.id.lv_home, 10);
        // After tapping the popularity tab and settling, the list is expected to still show
        // exactly one page of 10.
        main.findViewById(R.id.textview_popularity).performClick();
        settle();
        assertEquals(10, products(list).size());
        // The first position after the headers is the first data row, whose tap opens the first
        // flattened product.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(".view.activity.GoodsProditailActivity null " + products(list).get(0).getPid(), opened(main));
        main.findViewById(R.id.textview_progress).performClick();
        // After the progress tab, the sold ratio must never increase from one product to the next.
        TestServer.waitFor(() -> products(list).size() == 10);
        List<ProductBean> shown = products(list);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(progress(shown.get(i - 1)) >= progress(shown.get(i)));
        }
        ((View) list.findViewById(R.id.footer_hint_text).getParent()).performClick();
        TestServer.waitFor(() -> products(list).size() > 10);
        home(main).onRefresh();
        TestServer.waitFor(() -> products(list).size() == 10);
        // onRefresh drops the extra pages. The first product must then equal the one first shown
        // under the progress sort.
        assertEquals(shown.get(0).getPid(), products(list).get(0).getPid());
    }

    private static double progress(ProductBean p) {
        // Sold count over price. For example, number "30" and price "100" give 0.3. Text that does
        // not parse throws NumberFormatException.
        return Double.parseDouble(p.getNumber()) / Double.parseDouble(p.getPrice());
    }

    @Test
    public void bannersOpenTheirLinksAndZonesOpenAreasTheTenYuanZoneWithOnlyTenYuanGoods() throws Exception {
        MainActivity main = main();
        final ViewGroup flow = (ViewGroup) main.findViewById(R.id.viewflow);
        // More than one child is needed before each banner is tapped in turn.
        TestServer.waitFor(() -> flow.getChildCount() > 1);
        Set<String> opened = new HashSet<String>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            flow.getChildAt(i).findViewById(R.id.img_banner).performClick();
            // Each tap is paired with the start it caused, because opened consumes one started
            // intent per call. The banner order is not asserted, only membership.
            opened.add(opened(main));
        }
        assertTrue(opened.toString(), opened.contains(".view.activity.GoodsProditailActivity null " + TestServer.get().currentPeriod("1")));
        assertTrue(opened.toString(), opened.contains(".view.activity.WebactivityForNoCommunication " + AppConfig.WebUrl.faqUrl + " null"));

        // The zone list is read through reflection on the private bannerList field. The slots are
        // tapped only after it is non-null.
        final Field zones = HomeFragment.class.getDeclaredField("bannerList");
        zones.setAccessible(true);
        final HomeFragment home = home(main);
        TestServer.waitFor(() -> zones.get(home) != null);
        int[] slots = {R.id.iv_area, R.id.iv_area1, R.id.iv_area2, R.id.iv_area3, R.id.iv_area4};
        // The expected product names for each zone slot, in slot order, compared as sets.
        String[][] zoneGoods = {{"智能电饭煲", "机械键盘"}, {"智能手机 64G", "蓝牙耳机", "智能手环", "平板电脑"},
                {"轻薄笔记本电脑", "无线鼠标", "机械键盘", "移动硬盘 1T"}, {"智能电饭煲", "电热水壶", "空气净化器"}, {"50元话费充值卡"}};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(View.VISIBLE, main.findViewById(slots[i]).getVisibility());
            main.findViewById(slots[i]).performClick();
            ListView zone = loaded(follow(main, AreaActivity.class), R.id.lv_area, zoneGoods[i].length);
            assertEquals(new HashSet<String>(Arrays.asList(zoneGoods[i])), names(zone));
        }
        // The first slot is opened again to check that its sort tab and empty view do not change
        // the two products.
        main.findViewById(R.id.iv_area).performClick();
        AreaActivity ten = follow(main, AreaActivity.class);
        ListView tenGoods = loaded(ten, R.id.lv_area, 2);
        // the sort tab already shown and the no-data view ask for nothing more
        ten.findViewById(R.id.textview_popularity).performClick();
        ten.findViewById(R.id.linearlayout_nodata).performClick();
        settle();
        assertEquals(2, products(tenGoods).size());
        for (ProductBean p : products(tenGoods)) {
            // Every product in this zone must report isTen.
            assertTrue(p.isTen());
        }
    }

    @Test
    public void subjectsShowPendingPeriodsAndEachOpensItsOwnPeriod() {
        TestServer.login("13900000901");
        for (int i = 0; i < 3; i++) {
            // Three periods, each kept pending by a 600000 countdown, so the home subjects have
            // items to show.
            TestServer.sellOut("7", 600000);
        }
        MainActivity main = main();
        final HomeFragment home = home(main);
        TestServer.waitFor(() -> home.lotteryItems != null);
        int[] subjects = {R.id.iv_subject1, R.id.iv_subject2, R.id.iv_subject3};
        // Subject i must open the period of lotteryItems entry i.
        for (int i = 0; i < 3; i++) {
            main.findViewById(subjects[i]).performClick();
            assertEquals(".view.activity.GoodsProditailActivity null " + home.lotteryItems.get(i).pid, opened(main));
        }
    }

    @Test
    public void signInAddsTenPointsOnceADayAndSendsALoggedOutUserToLogIn() {
        MainActivity loggedOut = main();
        // When logged out, the sign-in button leads to the quick-register screen.
        loggedOut.findViewById(R.id.iv_qiandao).performClick();
        follow(loggedOut, PhoneQuickRegisterActivity.class);

        String uid = TestServer.login("13900000902").getUid();
        // Points are read before the first sign-in. A second tap on the same day must add nothing,
        // so the total rises by exactly 10.
        int before = TestServer.get().points(uid);
        MainActivity main = main();
        main.findViewById(R.id.iv_qiandao).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("签到奖励，积分+10"));
        main.findViewById(R.id.iv_qiandao).performClick();
        TestServer.waitFor(() -> ShadowToast.showedToast("今天已经签到过了"));
        assertEquals(before + 10, TestServer.get().points(uid));
    }

    @Test
    public void categoriesPageOnAndThePopupPicksACategoryWhoseProductsOpen() {
        MainActivity main = main();
        main.findViewById(R.id.iv_fenlei).performClick();
        ClassificationActivity classes = follow(main, ClassificationActivity.class);
        // The first page of categories shows 10 products. Load-more brings it to 12 and the footer
        // text changes.
        final ListView list = loaded(classes, R.id.lv_classification, 10);
        classes.findViewById(R.id.textview_popularity).performClick();
        settle();
        assertEquals(10, products(list).size());
        ((View) list.findViewById(R.id.footer_hint_text).getParent()).performClick();
        loaded(classes, R.id.lv_classification, 12);
        assertEquals("没有更多了", ((TextView) list.findViewById(R.id.footer_hint_text)).getText().toString());

        classes.findViewById(R.id.layout_all_goods).performClick();
        // categoryPopup is read directly from the activity. Its list must offer 4 categories.
        ListView categories = (ListView) classes.categoryPopup.getContentView().findViewById(R.id.listview_selectcondition);
        assertEquals(4, categories.getCount());
        // Picks position 1 with id 1. The popup must close, the header must show that category,
        // and the list must show its 4 products.
        categories.performItemClick(null, 1, 1);
        assertFalse(classes.categoryPopup.isShowing());
        assertEquals("电脑办公", ((TextView) classes.findViewById(R.id.tv_all_goods)).getText().toString());
        TestServer.waitFor(() -> products(list).size() == 4);
        // Switching to the newest sort keeps the same category's 4 products.
        classes.findViewById(R.id.textview_newest).performClick();
        TestServer.waitFor(() -> products(list).size() == 4);
        assertEquals(new HashSet<String>(Arrays.asList("轻薄笔记本电脑", "无线鼠标", "机械键盘", "移动硬盘 1T")), names(list));

        // Inflates the first data row. Its icon opens the product, and its partake button shows a
        // PartakeDialog.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_game_icon).performClick();
        assertEquals(".view.activity.GoodsProditailActivity null " + products(list).get(0).getPid(), opened(classes));
        row.findViewById(R.id.btn_partake).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PartakeDialog);
    }

    @Test
    public void faqAndPictureTextPagesShowInTheirWebScreens() {
        MainActivity main = main();
        main.findViewById(R.id.iv_wenti).performClick();
        WebactivityForNoCommunication faq = follow(main, WebactivityForNoCommunication.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.textView_title)).getText().toString());
        // The FAQ screen loads AppConfig.WebUrl.faqUrl as a URL.
        assertEquals(AppConfig.WebUrl.faqUrl, shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        // For WebActivity the weburl extra holds HTML text, which must reach loadDataWithBaseURL
        // as its data.
        Intent html = new Intent(main, WebActivity.class).putExtra("weburl", "<p>图文</p>");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, html).setup().get();
        assertEquals("<p>图文</p>", shadowOf((WebView) page.findViewById(R.id.webview_html)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void tabsSwitchByClickAndSwipeIntentsSelectTheirTabDoubleBackLeavesAndMessagesShow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The second bottom button selects pager page 1. Swiping to page 2 must check the mine
        // button.
        main.findViewById(R.id.btn_more_page).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) main.findViewById(R.id.btn_mine_page)).isChecked());
        // Redelivers intents to the running activity. The backhomepage extra must check the home
        // button, and viewbalanceforperson must move to page 2.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("backhomepage", "othergoods"));
        assertTrue(((RadioButton) main.findViewById(R.id.btn_home_page)).isChecked());
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("viewbalanceforperson", "balance"));
        assertEquals(2, pager.getCurrentItem());
        // The manifest must declare singleTask, so that these intents reach the existing
        // MainActivity instead of a new one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);
        main.findViewById(R.id.iv_personpage_notify).performClick();
        ListView messages = (ListView) follow(main, InformationActivity.class).findViewById(R.id.lv_information);
        // Counts only data rows, without header and footer views. Two messages are expected.
        assertEquals(2, messages.getAdapter().getCount() - messages.getHeaderViewsCount() - messages.getFooterViewsCount());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowToast.showedToast("再按一次退出客户端"));
        // Moving the first press 2500 ms back in time puts it outside the double-press window, so
        // the next press only starts a new window. The press after that, inside the window,
        // finishes the activity.
        main.lastBackPressTime -= 2500;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
