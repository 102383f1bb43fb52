/*
 * Checks under Robolectric what FBUtil sends to analytics, by reading the last message logged
 * under FirebaseAnalytics.TAG. It also checks the Firebase messaging pieces that the push token
 * path rests on. Further tests cover URL type parsing, the FCM token reaching Adjust's preferences
 * at start and on refresh, the byte form of MessagingClientEventExtension, and the Kotlin version
 * lookup.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.reporting.MessagingClientEvent;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.google.firebase.platforminfo.KotlinDetector;

import java.util.List;

import kotlin.KotlinVersion;

import org.cocos2dx.javascript.util.FBUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FBUtilTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // openId is static and shared between tests, so it is reset to null here. With openId
        // null, the gift event below reports androidId as open_id.
        App.openId = null;
        ShadowLog.clear();
    }

    private static String lastAnalyticsLine() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(FirebaseAnalytics.TAG);
        // Expects at least one logged line; with an empty list this throws
        // IndexOutOfBoundsException.
        return logs.get(logs.size() - 1).msg;
    }

    private String pushToken() {
        return app.getSharedPreferences(Adjust.PREFS, 0).getString(Adjust.KEY_PUSH_TOKEN, null);
    }

    @Test
    public void eventsCarryTheCommonFields() {
        Bundle params = new Bundle();
        params.putString("level", "3");
        // The caller's channelId gets overridden: the assertion below expects App.channelId, not
        // caller-channel.
        params.putString(FBUtil.CHANNEL_ID_STRING, "caller-channel");
        FBUtil.logEvent(app, "plain", params);
        String line = lastAnalyticsLine();
        assertTrue(line, line.startsWith("event plain {"));
        assertTrue(line, line.contains("channelId=" + App.channelId + ","));
        assertTrue(line, line.contains("level=3"));

        FBUtil.logEventGift(app, "buy", "100", "gem", "a gem", "sku1", "inapp", "gift-key");
        line = lastAnalyticsLine();
        assertTrue(line, line.startsWith("event " + FBUtil.GET_DIAMOND + " {"));
        // With openId null, the open_id field carries the device id that App.onCreate stored.
        assertTrue(line, line.contains("open_id=" + App.androidId + ","));
        assertTrue(line, line.contains("appKey=gift-key,"));
        assertTrue(line, line.contains("sku=sku1"));

        App.openId = "user-1";
        FBUtil.logEventJsCustom(app, "js", "{\"stage\":2,\"tags\":[\"a\"]}");
        line = lastAnalyticsLine();
        assertTrue(line, line.contains("open_id=user-1,"));
        // The JSON's fields land in the event next to the common ones: stage logs as 2 and the
        // one-element array as [a].
        assertTrue(line, line.contains("stage=2") && line.contains("tags=[a]"));

        FBUtil.logEvent(app, "js", FBUtil.getCommonBundle());
        String commonOnly = lastAnalyticsLine();
        FBUtil.logEventJsCustom(app, "js", "{broken");
        // JSON that cannot be parsed still logs the event, with the common fields only. Its line
        // therefore equals the one logged from getCommonBundle just before.
        assertEquals(commonOnly, lastAnalyticsLine());
    }

    @Test
    public void setsScreenAndUserId() {
        FBUtil.setCurrentScreen(Robolectric.buildActivity(AppActivity.class).get());
        assertEquals("screen AppActivity AppActivity", lastAnalyticsLine());
        FBUtil.setUserId("user-7");
        assertEquals("userId user-7", lastAnalyticsLine());
    }

    @Test
    public void tellsUrlTypes() {
        // Covers four URL cases. A redeem path gives redeem. Any other URL with an activityToken
        // gives the token. Otherwise the result is host plus path without the query. Null gives
        // unknown.
        assertEquals("redeem", FBUtil.getTypeFromUrl("https://game.example/redeem?activityToken=t1"));
        assertEquals("t1", FBUtil.getTypeFromUrl("https://game.example/event?x=1&activityToken=t1"));
        assertEquals("game.example/shop/gems", FBUtil.getTypeFromUrl("https://game.example/shop/gems?x=1"));
        assertEquals("unknown", FBUtil.getTypeFromUrl(null));
    }

    @Test
    public void appStartHandsTheFcmTokenToAdjust() {
        // getResult needs the task to have finished already. The assertion relies on app start
        // having fetched the token and stored it under Adjust's push token key.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertNotNull(token);
        assertEquals(token, pushToken());
    }

    @Test
    public void refreshedTokenReachesAdjust() {
        Robolectric.buildService(YXFirebaseMessagingService.class).create().get().onNewToken("new-token");
        assertEquals("new-token", pushToken());
    }

    @Test
    public void messagingEventSerializesToField1() {
        // A set event, even an empty one, writes field 1 with length zero as 0x0A 0x00, matching
        // the @zzs(zza=1) getter. An unset event writes no bytes at all.
        assertArrayEquals(new byte[] {0x0A, 0x00},
                MessagingClientEventExtension.newBuilder().setMessagingClientEvent(new MessagingClientEvent()).build().toByteArray());
        assertArrayEquals(new byte[0], MessagingClientEventExtension.newBuilder().build().toByteArray());
    }

    @Test
    public void detectsTheKotlinVersion() {
        // Compares against the kotlin-stdlib constant, then checks the major.minor.patch form of
        // the string.
        assertEquals(KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion());
        assertTrue(KotlinDetector.detectVersion().matches("\\d+\\.\\d+\\.\\d+"));
    }
}
