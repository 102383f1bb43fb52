/*
 * Shows a rewarded video and an interstitial through AdmobManager after TestHost has loaded both,
 * then checks the listener calls, the stored close counts, App.justShowAdActivity and the
 * analytics events of each show. Each test first resets justShowAdActivity and the log, so both
 * reflect only its own show. A second show right after the first shows that one loaded ad serves
 * one show. Waiting for the load-success event shows that a new ad gets loaded after the close.
 */
package org.cocos2dx.javascript.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = TestHost.start().get();
        App.justShowAdActivity = false;
        ShadowLog.clear();
    }

    /**
     * Reads the same counters that SPUtil raises, with 0 when none is stored yet.
     */
    private int count(String key) {
        return activity.getSharedPreferences(SPUtil.SP_NAME, 0).getInt(key, 0);
    }

    /** Records the listener calls of one show. */
    static class Calls implements AdmobManager.CommonRewardListener, AdmobManager.CommonInterListener {
        /**
         * Holds calls in the order they arrive. Both listener kinds write to the one list under
         * shared names such as show and close, so each test reads only the calls of its own ad
         * kind.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void onRewardShow() { calls.add("show"); }
        @Override public void onRewardClick() { calls.add("click"); }
        @Override public void onRewardShowError() { calls.add("showError"); }
        @Override public void onRewardComplete() { calls.add("complete"); }
        /**
         * Records the flag too, so a finished video appears as close true.
         */
        @Override public void onRewardClose(boolean complete) { calls.add("close " + complete); }
        @Override public void onNoReward() { calls.add("none"); }
        @Override public void onRewardLoadFail(String code, String msg) { calls.add("loadFail"); }
        @Override public void onRewardLoaded() { calls.add("loaded"); }
        @Override public void onInterLoaded() { calls.add("loaded"); }
        @Override public void onInterShow() { calls.add("show"); }
        @Override public void onInterShowFail(String code, String msg) { calls.add("showFail"); }
        @Override public void onInterClick() { calls.add("click"); }
        @Override public void onInterClose() { calls.add("close"); }
        @Override public void onInterError(String code, String msg) { calls.add("error"); }
        @Override public void onNoInter() { calls.add("none"); }
    }

    @Test
    public void rewardedVideoShowsRewardsClosesAndReloads() throws Exception {
        // The counts persist in preferences across shows, so the test compares against the value
        // before rather than against zero.
        int before = count(SPUtil.KEY_REWARD_COUNT);
        Calls shown = new Calls();
        Calls second = new Calls();
        AdmobManager.getInstance().showAdmobRewardAd(shown);
        // The ad is used up by the first show: none is ready for the second.
        AdmobManager.getInstance().showAdmobRewardAd(second);
        assertEquals(Collections.singletonList("none"), second.calls);

        // The show plays out on the main looper. Once the reload's success event is logged, the
        // listener calls and the count below can be read.
        TestHost.idleUntil(() -> TestHost.logged("admob_rewardLoadSuccess"));
        assertEquals(Arrays.asList("show", "complete", "close true"), shown.calls);
        assertEquals(before + 1, count(SPUtil.KEY_REWARD_COUNT));
        assertTrue(App.justShowAdActivity);
        // The admob_rewardNoLoaded event checked here goes with the second show's none call.
        assertTrue(TestHost.logged("admob_rewardShowSuccess") && TestHost.logged("admob_rewardCloseComplete") && TestHost.logged("admob_rewardNoLoaded"));
        assertTrue(TestHost.logged("admob_rewardLoadSuccess"));
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        int before = count(SPUtil.KEY_INTER_COUNT);
        Calls shown = new Calls();
        Calls second = new Calls();
        AdmobManager.getInstance().showAdmobInter(shown);
        AdmobManager.getInstance().showAdmobInter(second);
        assertEquals(Collections.singletonList("none"), second.calls);

        TestHost.idleUntil(() -> TestHost.logged("admob_interstitialLoadSuccess"));
        // An interstitial reports only show and then close, while a video reports show, complete
        // and close true.
        assertEquals(Arrays.asList("show", "close"), shown.calls);
        assertEquals(before + 1, count(SPUtil.KEY_INTER_COUNT));
        assertTrue(App.justShowAdActivity);
        assertTrue(TestHost.logged("admob_interstitialShowSuccess") && TestHost.logged("admob_interstitialClose") && TestHost.logged("admob_interstitialNoLoaded"));
        assertTrue(TestHost.logged("admob_interstitialLoadSuccess"));
    }
}
