/*
 * The start: plays the phone. Under Robolectric (the host here) it starts the server stand-in at the
 * "gamebao.server" setting, launches the manifest's launcher activity (SplashActivity), lets time pass,
 * follows the activities it starts (GuideActivity on a first start, then MainActivity) and prints what
 * the main screen shows. Run it with the README's start command.
 */
package stubs.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenmenix.gameBao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

    @Test
    public void start() throws Exception {
        URL address = new URL(System.getProperty("gamebao.server", "http://localhost:8080"));
        StubServer server = StubServer.start(address.getPort() < 0 ? address.getDefaultPort() : address.getPort());
        System.setProperty("gamebao.server", server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        Activity current = start(launch);
        while (current != null && !current.getClass().getSimpleName().equals("MainActivity")) {
            Intent next = null;
            for (int waited = 0; next == null && waited < 10000; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(current).getNextStartedActivity();
                if (next == null) {
                    pressVisibleButtons(current.getWindow().getDecorView());
                }
            }
            current = next == null ? null : start(next);
        }
        if (current == null) {
            throw new IllegalStateException("the main screen never came");
        }
        for (int waited = 0; waited < 10000 && productRows(current).isEmpty(); waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        printMainScreen(current);
        server.stop();
    }

    private static Activity start(Intent intent) {
        System.out.println("started: " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user taps what a screen offers to go on (the guide's enter button on its last page). */
    private static void pressVisibleButtons(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pressVisibleButtons(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof android.widget.Button && view.isShown()) {
            view.performClick();
        }
    }

    private static List<String> productRows(Activity main) {
        List<String> names = new ArrayList<String>();
        ListView list = (ListView) main.findViewById(R.id.lv_home);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (i < list.getHeaderViewsCount() || adapter.getItem(i) == null) {
                continue;
            }
            View row = adapter.getView(i, null, list);
            for (int id : new int[] {R.id.tv_pname, R.id.tv_pname1}) {
                TextView name = (TextView) row.findViewById(id);
                if (name != null && name.getText().length() > 0) {
                    names.add(name.getText() + "  (" + ((TextView) row.findViewById(id == R.id.tv_pname ? R.id.tv_progress : R.id.tv_progress1)).getText() + ")");
                }
            }
        }
        return names;
    }

    private static void printMainScreen(Activity main) {
        ViewGroup root = (ViewGroup) main.findViewById(R.id.lv_home).getRootView();
        System.out.println("== " + main.getClass().getSimpleName());
        System.out.println("title: " + ((TextView) root.findViewById(R.id.textView_title)).getText());
        StringBuilder tabs = new StringBuilder();
        for (int id : new int[] {R.id.btn_home_page, R.id.btn_more_page, R.id.btn_mine_page}) {
            RadioButton tab = (RadioButton) main.findViewById(id);
            tabs.append(tab.getText()).append(tab.isChecked() ? "*" : "").append("  ");
        }
        System.out.println("tabs: " + tabs.toString().trim());
        View banners = main.findViewById(R.id.viewflow);
        System.out.println("top banners: " + (((ViewPager) banners).getAdapter() != null ? "shown" : "none"));
        System.out.println("products:");
        for (String row : productRows(main)) {
            System.out.println("  " + row);
        }
    }
}
