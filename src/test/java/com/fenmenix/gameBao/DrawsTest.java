/*
 * Robolectric tests of the draw-results tab in MainActivity, run against the shared TestServer
 * that every test class in this package starts. Each test logs a user in, has the server sell out
 * periods with a given countdown, opens the tab through openDrawsTab, and then polls the adapter
 * with TestServer.waitFor until server replies have filled it. The item helper looks beans up by
 * pid, because periods left pending by other tests can change positions. The drag helper feeds a
 * synthetic touch gesture to the pull-to-refresh view, for loading older draws or asking for
 * pending ones again.
 */
package com.fenmenix.gameBao;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fenmenix.gameBao.bean.LotteryItemBean;
import com.fenmenix.gameBao.view.activity.GoodsProditailActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.adapter.LotteryListAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: the draw results tab (LotteryFragment). */
@RunWith(RobolectricTestRunner.class)
public class DrawsTest {

    @BeforeClass
    public static void server() {
        // Only the call matters: it makes the shared server exist before any activity in this
        // class sends a request. The return value is ignored.
        TestServer.get();
    }

    /**
     * Clicks the second bottom tab and then blocks until the grid's adapter holds at least one
     * drawn item, so callers can read getLotteredList without racing the first reply.
     */
    private static LotteryListAdapter openDrawsTab(MainActivity main) {
        main.findViewById(R.id.btn_more_page).performClick();
        final LotteryListAdapter adapter = (LotteryListAdapter) ((GridView) main.findViewById(R.id.gridview_lottery_container)).getAdapter();
        // The adapter is captured before the wait, so this wait only ends if that same instance is
        // filled.
        TestServer.waitFor(() -> adapter.getLotteredList().size() > 0);
        return adapter;
    }

    /**
     * Scans every adapter position and returns the first bean whose pid matches, or null when none
     * does. Callers that read .state right away expect the pid to be present.
     */
    private static LotteryItemBean item(LotteryListAdapter adapter, String pid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (pid.equals(adapter.getBeanAt(i).pid)) {
                return adapter.getBeanAt(i);
            }
        }
        return null;
    }

    /** A finger drag of dy pixels over the view (dy > 0 pulls down). */
    private static void drag(View view, float dy) {
        // All events share down time t and have event times t+1 to t+11, so the view receives one
        // continuous gesture.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten equal steps. For dy = -600 the finger moves to y-60, y-120 and so on down to y-600,
        // and the UP event lands on y-600 as well.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    @Test
    public void pendingPeriodCountsDownThenTheTabAsksAgainAndShowsItDrawn() {
        TestServer.login("13900000802");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final String pid = TestServer.sellOut("7", 5000);
        final LotteryListAdapter adapter = openDrawsTab(main);
        // Right after opening, the period sold out with a 5000 countdown is expected as pending,
        // state "1".
        assertEquals("1", item(adapter, pid).state);

        // No further input is given. The tab itself has to ask the server again once the countdown
        // ends, and the item then reports state "2".
        TestServer.waitFor(() -> "2".equals(item(adapter, pid).state));
        // The newly drawn period is expected at the head of the drawn list, showing the lucky
        // number the server holds for it.
        assertEquals(pid, adapter.getLotteredList().get(0).pid);
        assertEquals(TestServer.get().luckyNumber(pid), adapter.getLotteredList().get(0).kaijang_num);
        GridView grid = (GridView) main.findViewById(R.id.gridview_lottery_container);
        // Drawn items fill the last getLotteredList().size() positions of the adapter. For
        // example, 3 pending items and 10 drawn ones give position 3, the first drawn item.
        int position = adapter.getCount() - adapter.getLotteredList().size();
        grid.performItemClick(null, position, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsProditailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pid, detail.getStringExtra("periodid"));
        assertEquals("2", detail.getStringExtra("goodsstate"));
        // A freshly inflated row for the same position: tapping its picture must open the same
        // detail screen for the same period.
        adapter.getView(position, null, grid).findViewById(R.id.imageview_lotteryfornew_pic).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsProditailActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(pid, picture.getStringExtra("periodid"));
    }

    @Test
    public void pullUpLoadsOlderDrawsByEndTimeAndPullDownAsksForPendingAgain() {
        TestServer.login("13900000802");
        for (int i = 0; i < 8; i++) {
            TestServer.sellOut("7", 0);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LotteryListAdapter adapter = openDrawsTab(main);
        // The later waits read this reference, so the test depends on the adapter adding the older
        // page to this same list.
        final List<LotteryItemBean> drawn = adapter.getLotteredList();
        assertEquals(10, drawn.size());
        // Periods that other tests left waiting may be drawn meanwhile and go to the top, so the
        // pull-up's items are those after the first page's last one.
        final LotteryItemBean last = drawn.get(9);
        // The first page's oldest end time. Every item the pull-up brings must have a strictly
        // smaller end time.
        long cursor = Long.parseLong(last.end_time);
        GridView grid = (GridView) main.findViewById(R.id.gridview_lottery_container);
        View pullView = main.findViewById(R.id.abpulltorefreshview);
        // Scrolls to the last item and drains the main looper, so the upward drag begins with the
        // grid at its end.
        grid.setSelection(adapter.getCount() - 1);
        ShadowLooper.idleMainLooper();
        drag(pullView, -600);
        // Ends as soon as at least one item follows last in the list.
        TestServer.waitFor(() -> drawn.indexOf(last) < drawn.size() - 1);
        for (int i = drawn.indexOf(last) + 1; i < drawn.size(); i++) {
            assertTrue(Long.parseLong(drawn.get(i).end_time) < cursor);
        }

        // A 600000 countdown keeps this period pending for the rest of the test.
        final String pending = TestServer.sellOut("7", 600000);
        // Scrolls back to the top before the downward drag, so that the drag refreshes the list.
        grid.setSelection(0);
        ShadowLooper.idleMainLooper();
        drag(pullView, 600);
        // The refreshed list must now contain the new period, still in state "1".
        TestServer.waitFor(() -> item(adapter, pending) != null);
        assertEquals("1", item(adapter, pending).state);
    }
}
