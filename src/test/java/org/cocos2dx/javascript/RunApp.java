package org.cocos2dx.javascript;

import org.cocos2dx.javascript.pay.Pay;
import org.cocos2dx.javascript.util.AdmobManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints what came up (see the README).
 * Not a test: run it with mvn -B -q test -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        TestHost.start();
        AdmobManager ads = AdmobManager.getInstance();
        System.out.println("device id: " + App.androidId);
        System.out.println("vpn: " + App.isVpn + ", proxy: " + App.isProxy);
        System.out.println("ad config: interInterval=" + App.interInterval + " interLimitCount=" + App.interLimitCount
                + " videoLimitCount=" + App.videoLimitCount + " videoInterval=" + App.videoInterval);
        System.out.println("billing connected: " + Pay.isConnect);
        System.out.println("ads loaded: interstitial=" + ads.isAdmobInterReady() + " rewarded=" + ads.isAdmobRewardReady());
    }
}
