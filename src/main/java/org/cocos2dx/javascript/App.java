package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.util.FBUtil;
import org.cocos2dx.javascript.util.HttpUtil;
import org.cocos2dx.javascript.util.Util;

/**
 * Process-wide values read by the analytics and ad helpers. The ad intervals and limits start at
 * the fallbacks of AdmobManager.getMoneyConfig and are replaced by the server's config.
 */
public class App extends Application {
    public static String openId;
    public static String androidId;
    public static String channelId = "google";
    public static String appKey = "app-key";
    public static String admobInterstitialAdId = "admob-interstitial-ad-unit";
    public static String admobRewardAdId = "admob-reward-ad-unit";

    public static boolean isProxy;
    public static boolean isVpn;
    public static boolean isInCN;
    public static boolean justShowAdActivity;

    public static int interInterval = 30 * 1000;
    public static int interLimitCount = 3;
    public static int videoLimitCount = 30;
    public static int videoInterval = 30 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        androidId = Util.getDeviceId(this);
        isVpn = HttpUtil.isVpn(this);
        isProxy = HttpUtil.isProxy(this);
        FBUtil.init(this);
    }
}
