package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sun.net.httpserver.HttpServer;

import example.adconfig.AdConfigServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.pay.Pay;
import org.cocos2dx.javascript.util.AdmobManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as its launcher does, with the ad-config setting pointed at the
 * stand-in server on a free local port.
 */
public final class TestHost {
    public static final String AD_CONFIG_JSON = "stubs/src/main/java/example/adconfig/ad-config.json";
    private static HttpServer adConfigServer;

    private TestHost() {
    }

    /** Builds AppActivity and waits until billing is connected, the ad config read and both ads loaded. */
    public static ActivityController<AppActivity> start() throws Exception {
        if (adConfigServer == null) {
            adConfigServer = AdConfigServer.start(0, Paths.get(AD_CONFIG_JSON));
            System.setProperty("adconfig.url", AdConfigServer.url(adConfigServer));
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        final AdmobManager ads = AdmobManager.getInstance();
        idleUntil(() -> Pay.isConnect && adConfig() != null && ads.isAdmobInterReady() && ads.isAdmobRewardReady());
        return controller;
    }

    /** Runs the main looper until done, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether analytics got that event. */
    public static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FirebaseAnalytics.TAG)) {
            if (item.msg.startsWith("event " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** The ad-config answer that AdmobManager keeps, null until one came. */
    public static Object adConfig() {
        return adConfigField(false);
    }

    /** Forgets the ad-config answer, so that the next init asks the server again. */
    public static void forgetAdConfig() {
        adConfigField(true);
    }

    private static Object adConfigField(boolean clear) {
        try {
            Field field = AdmobManager.class.getDeclaredField("adConfigJson");
            field.setAccessible(true);
            if (clear) {
                field.set(AdmobManager.getInstance(), null);
            }
            return field.get(AdmobManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
