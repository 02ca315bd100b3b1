/*
 * Walks the first-launch path with Robolectric. While the "show_guide" preference is unset, the
 * splash hands off to the guide; the button on the guide's last page clears it and opens
 * MainActivity. A later splash then goes straight to the main screen after its delay, and the main
 * screen's home list loads products from the stub server. The steps depend on order: the
 * later-start check relies on the preference the guide wrote earlier in the same test.
 */
package com.fenmenix.gameBao;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenmenix.gameBao.util.PreferenceUtils;
import com.fenmenix.gameBao.view.activity.GuideActivity;
import com.fenmenix.gameBao.view.activity.MainActivity;
import com.fenmenix.gameBao.view.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: splash, the guide on a first start, the main screen with the home tab's products. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        // The server must be running before app classes read its address setting.
        TestServer.get();
    }

    @Test
    public void firstStartShowsGuideThenMainLaterStartsGoStraightToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A second of looper time is enough on a first start for the splash to route to the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // The guide has three pages; index 2 below is the last.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // Idling lets the pager lay out the page it moved to before its child is read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(pager.getChildCount() - 1);
        Button launcher = (Button) page.findViewById(R.id.launcherButton);
        // The launch button must be visible on the last page.
        assertEquals(View.VISIBLE, launcher.getVisibility());
        launcher.performClick();
        // The default given is true, so false proves the guide stored the preference.
        assertFalse(PreferenceUtils.getBoolean(guide, "show_guide", true));
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a later start nothing is started after 1900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // By 2100 ms the splash has started MainActivity, so its delay lies between those times.
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // The main screen is built from the intent the guide started.
        final MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        final ListView list = (ListView) mainActivity.findViewById(R.id.lv_home);
        // Waits until the list holds more than its header and footer views, the sign that products
        // arrived.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertTrue(list.getAdapter().getCount() > 2);
    }
}
