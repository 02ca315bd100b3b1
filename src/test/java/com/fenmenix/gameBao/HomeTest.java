package com.fenmenix.gameBao;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenmenix.gameBao.bean.BannerBean;
import com.fenmenix.gameBao.bean.ProductBean;
import com.fenmenix.gameBao.view.activity.AreaActivity;
import com.fenmenix.gameBao.view.activity.ClassificationActivity;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 home, J3 sign-in, J4 categories, J23 web pages, J24 messages, J25 main tabs and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The products a list shows, in order (its rows hold one or two each). */
    private static List<ProductBean> products(ListView list) {
        List<ProductBean> products = new ArrayList<ProductBean>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof List) {
                products.addAll((List<ProductBean>) adapter.getItem(i));
            }
        }
        return products;
    }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_home);
        TestServer.waitFor(() -> products(list).size() > 0);
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void homeListsProductsByTabPagesOnAndRefreshes() {
        MainActivity main = main();
        final ListView list = (ListView) main.findViewById(R.id.lv_home);
        assertEquals(10, products(list).size());

        main.findViewById(R.id.textview_progress).performClick();
        TestServer.waitFor(() -> products(list).size() == 10);
        List<ProductBean> shown = products(list);
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(progress(shown.get(i - 1)) >= progress(shown.get(i)));
        }
        home(main).onLoadMore();
        TestServer.waitFor(() -> products(list).size() > 10);
        home(main).onRefresh();
        TestServer.waitFor(() -> products(list).size() == 10);
        assertEquals(shown.get(0).getPid(), products(list).get(0).getPid());
    }

    private static double progress(ProductBean p) {
        return Double.parseDouble(p.getNumber()) / Double.parseDouble(p.getPrice());
    }

    @Test
    public void zoneBannersOpenAreasAndTheTenYuanZoneListsOnlyTenYuanGoods() throws Exception {
        MainActivity main = main();
        final java.lang.reflect.Field zones = HomeFragment.class.getDeclaredField("bannerList");
        zones.setAccessible(true);
        final HomeFragment home = home(main);
        TestServer.waitFor(() -> zones.get(home) != null);
        main.findViewById(R.id.iv_area).performClick();
        AreaActivity tenZone = follow(main, AreaActivity.class);
        assertEquals("special=10", ((BannerBean) tenZone.getIntent().getSerializableExtra("area")).getLink());
        final ListView list = (ListView) tenZone.findViewById(R.id.lv_area);
        TestServer.waitFor(() -> products(list).size() > 0);
        for (ProductBean p : products(list)) {
            assertTrue(p.getName(), p.isTen());
        }
        assertEquals(2, products(list).size());

        main.findViewById(R.id.iv_area1).performClick();
        AreaActivity categoryZone = follow(main, AreaActivity.class);
        final ListView list1 = (ListView) categoryZone.findViewById(R.id.lv_area);
        TestServer.waitFor(() -> products(list1).size() > 0);
        for (ProductBean p : products(list1)) {
            assertTrue(p.getName(), p.getName().matches("智能手机.*|蓝牙耳机|智能手环|平板电脑"));
        }
    }

    @Test
    public void subjectsShowPendingPeriodsWithCountdownsAndEachOpensItsOwnPeriod() {
        TestServer.login("13900000901");
        TestServer.get().setDrawDelayMs(600000);
        try {
            for (int i = 0; i < 3; i++) {
                TestServer.sellOut("7");
            }
        } finally {
            TestServer.get().setDrawDelayMs(180000);
        }
        MainActivity main = main();
        final HomeFragment home = home(main);
        TestServer.waitFor(() -> home.lotteryItems != null);
        int[] subjects = {R.id.iv_subject1, R.id.iv_subject2, R.id.iv_subject3};
        for (int i = 0; i < 3; i++) {
            main.findViewById(subjects[i]).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(GoodsProditailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(home.lotteryItems.get(i).pid, detail.getStringExtra("periodid"));
        }
    }

    @Test
    public void signInAddsTenPointsOnceADayAndAsksALoggedOutUserToLogIn() {
        MainActivity loggedOut = main();
        loggedOut.findViewById(R.id.iv_qiandao).performClick();
        assertEquals(PhoneQuickRegisterActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        String uid = TestServer.login("13900000902").getUid();
        int before = TestServer.get().points(uid);
        MainActivity main = main();
        main.findViewById(R.id.iv_qiandao).performClick();
        TestServer.waitFor(() -> "签到奖励，积分+10".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 10, TestServer.get().points(uid));
        main.findViewById(R.id.iv_qiandao).performClick();
        TestServer.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 10, TestServer.get().points(uid));
    }

    @Test
    public void categoriesPopupPicksACategoryTabsPageAndProductsOpen() {
        MainActivity main = main();
        main.findViewById(R.id.iv_fenlei).performClick();
        ClassificationActivity classes = follow(main, ClassificationActivity.class);
        final ListView list = (ListView) classes.findViewById(R.id.lv_classification);
        TestServer.waitFor(() -> products(list).size() == 10);
        classes.onLoadMore();
        TestServer.waitFor(() -> products(list).size() > 10);

        classes.findViewById(R.id.layout_all_goods).performClick();
        assertTrue(classes.categoryPopup.isShowing());
        ListView categories = (ListView) classes.categoryPopup.getContentView().findViewById(R.id.listview_selectcondition);
        assertEquals(4, categories.getCount());
        categories.performItemClick(null, 1, 1);
        assertFalse(classes.categoryPopup.isShowing());
        assertEquals("电脑办公", ((TextView) classes.findViewById(R.id.tv_all_goods)).getText().toString());
        TestServer.waitFor(() -> products(list).size() == 4);
        classes.findViewById(R.id.textview_newest).performClick();
        TestServer.waitFor(() -> products(list).size() == 4);
        for (ProductBean p : products(list)) {
            assertTrue(p.getName(), p.getName().matches("轻薄笔记本电脑|无线鼠标|机械键盘|移动硬盘 1T"));
        }

        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_game_icon).performClick();
        Intent detail = shadowOf(classes).getNextStartedActivity();
        assertEquals(products(list).get(0).getPid(), detail.getStringExtra("periodid"));
        row.findViewById(R.id.btn_partake).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PartakeDialog);
    }

    @Test
    public void faqAndTextPagesOpenInTheirWebScreens() {
        MainActivity main = main();
        main.findViewById(R.id.iv_wenti).performClick();
        WebactivityForNoCommunication faq = follow(main, WebactivityForNoCommunication.class);
        assertEquals("常见问题", ((TextView) faq.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(AppConfig.WebUrl.faqUrl, shadowOf((android.webkit.WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());

        Intent html = new Intent(main, WebActivity.class).putExtra("weburl", "<p>图文</p>");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, html).setup().get();
        assertEquals("<p>图文</p>", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_html)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void messagesScreenShowsItsRows() {
        MainActivity main = main();
        main.findViewById(R.id.btn_mine_page).performClick();
        main.findViewById(R.id.iv_personpage_notify).performClick();
        InformationActivity messages = follow(main, InformationActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv_information);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void tabsSwitchByClickAndSwipeIntentsSelectTheirTabAndDoubleBackLeaves() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager);
        main.findViewById(R.id.btn_more_page).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) main.findViewById(R.id.btn_mine_page)).isChecked());
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("backhomepage", "othergoods"));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.btn_home_page)).isChecked());
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("viewbalanceforperson", "balance"));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                main.getPackageManager().getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出客户端", ShadowToast.getTextOfLatestToast());
        main.lastBackPressTime -= 2500;
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void probeTicker() throws Exception {
        MainActivity main = main();
        Thread.sleep(1500);
        ShadowLooperIdle();
        android.widget.ViewFlipper f = (android.widget.ViewFlipper) main.findViewById(R.id.flipper);
        System.out.println("TICKERPROBE children=" + f.getChildCount());
        for (android.widget.Toast t : org.robolectric.shadows.ShadowToast.shownToasts()) System.out.println("TICKERPROBE toast=" + shadowOf(t).toString() + " " + ShadowToast.getTextOfLatestToast());
        System.out.println("TICKERPROBE n=" + ShadowToast.shownToastCount());
    }
    static void ShadowLooperIdle() { org.robolectric.shadows.ShadowLooper.idleMainLooper(); }
}
