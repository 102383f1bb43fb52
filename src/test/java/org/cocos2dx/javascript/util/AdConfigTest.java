/*
 * Serves a chosen ad-config JSON from a local server and checks how a fresh AdmobManager turns it
 * into App's ad intervals and limits before loading both kinds of ad. A second pass serves an
 * answer with code 0 and checks that it leaves the earlier values in place. The server address
 * reaches the app through the adconfig.url system property, which the finally block clears after
 * stopping the server.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import example.adconfig.AdConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Alone in its class, so that its JVM has loaded no ad before it. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void readsIntervalsAndLimitsThenLoadsAds() throws Exception {
        Path json = Files.createTempFile("ad-config", ".json");
        Files.write(json, "{\"code\":1,\"data\":{\"apkScreenInterval\":12,\"interLimitCount\":4,\"videoLimitCount\":9,\"videoInterval\":7}}"
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which AdConfigServer.url then reports.
        HttpServer server = AdConfigServer.start(0, json);
        System.setProperty("adconfig.url", AdConfigServer.url(server));
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            TestHost.idleUntil(() -> TestHost.logged("admob_interstitialLoadSuccess") && TestHost.logged("admob_rewardLoadSuccess"));
            // Intervals arrive in seconds and are stored in milliseconds, so apkScreenInterval 12
            // becomes interInterval 12000 and videoInterval 7 becomes 7000. The two counts are
            // copied as they are.
            assertEquals(12000, App.interInterval);
            assertEquals(4, App.interLimitCount);
            assertEquals(9, App.videoLimitCount);
            assertEquals(7000, App.videoInterval);
            assertTrue(TestHost.logged("admob_interstitialLoadSuccess") && TestHost.logged("admob_rewardLoadSuccess"));

            Files.write(json, "{\"code\":0,\"data\":{\"apkScreenInterval\":99,\"interLimitCount\":99}}".getBytes(StandardCharsets.UTF_8));
            TestHost.forgetAdConfig();
            AdmobManager.getInstance().init(activity);
            TestHost.idleUntil(() -> TestHost.adConfig() != null);
            assertTrue(TestHost.adConfig() != null);
            // The code-0 answer is kept, since adConfig is no longer null, but it is not applied,
            // so 12000 and 4 remain.
            assertEquals(12000, App.interInterval);
            assertEquals(4, App.interLimitCount);
        } finally {
            server.stop(0);
            System.clearProperty("adconfig.url");
        }
    }
}
