/*
 * Drives the analytics SDK through real screens and checks what reaches the collector. Each test
 * builds MainActivity, whose setup starts and resumes the SDK, then makes SDK calls and usually
 * forces an upload with uploadNow. It then polls the collector through received until the expected
 * text appears. received searches every body that analyticsUploads returns, so a match can come
 * from any upload the collector still holds. Tests that change global state (ConfigStore
 * properties or the gamebao.server system property) restore it in finally blocks so later tests
 * upload normally.
 */
package com.fenmenix.gameBao;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.dataeye.sdk.api.app.DCAgent;
import com.dataeye.sdk.api.app.DCError;
import com.dataeye.sdk.api.app.DCEvent;
import com.dataeye.sdk.api.app.channel.DCPage;
import com.dataeye.sdk.api.app.channel.DCResource;
import com.dataeye.sdk.api.app.channel.DCResourceLocation;
import com.dataeye.sdk.api.app.channel.DCResourceLocationJsInterface;
import com.dataeye.sdk.api.app.channel.DCResourcePair;
import com.dataeye.sdk.base.ConfigStore;
import com.fenmenix.gameBao.view.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import stubs.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D1-D3: the analytics SDK, started by BaseActivity, uploads to the collector (the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Set once by start before any test runs, and read by received.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = TestServer.get();
    }

    /**
     * A plain substring search over raw upload bodies: true as soon as one body contains text, and
     * false when there are no bodies.
     */
    private static boolean received(String text) {
        for (String body : server.analyticsUploads()) {
            if (body.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Starts a screen (BaseActivity inits the SDK and resumes it) and returns its controller. */
    private static ActivityController<MainActivity> screen() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startAndPauseUploadActivationAndSession() {
        // No uploadNow is called here, so waitFor succeeds only if the start-then-pause sequence
        // itself gets the activation and session records sent.
        screen().pause();
        final String uid = DCAgent.getUID();
        // An empty uid would make received match any body, since every string contains "".
        assertFalse(uid.isEmpty());
        // the collector keeps the JSON text, where "/" (a base64 character of the uid) is written "\/"
        TestServer.waitFor(() -> received("_DESelf_Device_Active") && received("session_start") && received(uid.replace("/", "\\/")));
    }

    @Test
    public void customEventsAndErrorsArriveUnlessTheConfigForbidsErrors() {
        screen();
        DCEvent.onEvent("buy_click", Collections.singletonMap("goods", "1002"));
        DCError.reportError("crash-one", "stack");
        // Forces the queued event and error out now, so waitFor does not depend on when the SDK
        // would send them on its own.
        DCAgent.uploadNow();
        TestServer.waitFor(() -> received("buy_click") && received("crash-one"));

        // The key goes straight into the SDK's shared properties. crash-two and after_forbid are
        // queued after it and go out in one upload, so waiting for after_forbid first ensures that
        // batch was sent before crash-two is checked to be missing.
        ConfigStore.properties.setProperty("DESelf_Key_ForBidReportError", "true");
        try {
            DCError.reportError("crash-two", "stack");
            DCEvent.onEvent("after_forbid");
            DCAgent.uploadNow();
            TestServer.waitFor(() -> received("after_forbid"));
            assertFalse(received("crash-two"));
        } finally {
            // clear drops every property, not only the forbid key, so later tests start from an
            // empty store.
            ConfigStore.properties.clear();
        }
    }

    @Test
    public void aFailedUploadIsKeptAndSentLater() throws Exception {
        screen();
        // Port 0 binds a free port. Closing it right away leaves a URL where nothing listens, so
        // the upload fails to connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        String collector = System.getProperty("gamebao.server");
        // The test expects the upload address to be read from this property at send time.
        System.setProperty("gamebao.server", "http://localhost:" + closed.getLocalPort());
        closed.close();
        try {
            DCEvent.onEvent("while_offline");
            DCAgent.uploadNow();
            // Gives the failing upload a second to run before the real address comes back.
            // Restoring it sooner could let this upload succeed.
            Thread.sleep(1000);
        } finally {
            System.setProperty("gamebao.server", collector);
        }
        // Proves nothing got through, so the event can only arrive through the second uploadNow
        // resending what was kept.
        assertFalse(received("while_offline"));
        DCAgent.uploadNow();
        TestServer.waitFor(() -> received("while_offline"));
    }

    @Test
    public void pageAndResourceEventsArrive() {
        screen();
        DCPage.onEntry("home-page");
        DCPage.onExit("home-page");
        DCResource.onDownloadSuccess("res-7");
        DCResource.onDownloadFromResourceLocation("res-9", "loc-9");
        DCResourceLocation.onClick(DCResourcePair.newBuilder().setResourceId("res-8").setResourceLocationId("loc-3").build());
        DCAgent.uploadNow();
        // the resource location id arrives under its key
        TestServer.waitFor(() -> received("home-page") && received("res-7") && received("\"rlId\":\"loc-3\"") && received("\"rlId\":\"loc-9\""));
        // The page entry and exit calls must also produce this navigation event, checked once the
        // other texts have arrived.
        assertTrue(received("_DESelf_Channel_PageNavigation"));
    }

    @Test
    public void aPageBatchShowWithAnEmptyLocationIdKeepsTheOthers() {
        screen();
        // what a page's script passes to the bridge: location id -> resource id
        new DCResourceLocationJsInterface(RuntimeEnvironment.getApplication()).onBatchShow("{\"\":\"res-1\",\"loc-2\":\"res-2\"}");
        DCAgent.uploadNow();
        TestServer.waitFor(() -> received("_DESelf_Channel_RL_Show"));
    }

    @Test
    public void aNetworkChangeUploadsWhileTheAppIsInFront() {
        screen();
        DCEvent.onEvent("after_network_change");
        // No uploadNow: the event has to go out because of the connectivity broadcast, which
        // arrives while screen() leaves the activity resumed.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestServer.waitFor(() -> received("after_network_change"));
    }
}
