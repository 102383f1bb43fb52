/*
 * Singleton that loads and shows AdMob interstitial and rewarded ads and fetches remote ad limits.
 * init stores the activity and starts two independent paths, the config request and MobileAds
 * initialization, and each path ends in ready2LoadAd, which preloads one ad of each kind. Load
 * methods refuse to run until admobInitState is true; until then they restart initialization, so
 * loads requested early are retried once the SDK reports READY. Show methods check readiness,
 * which itself starts a load when the result is false. They report through the Common listener
 * callbacks, log events through FBUtil, and start a reload after each close.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.App;
import org.json.JSONObject;

public class AdmobManager {
    public static final String TAG = "---ludo-ad";
    /**
     * Set by init and used by every load, show and logging call, so all of them need init to have
     * run first.
     */
    private Activity context;
    /**
     * Set only from the MobileAds initialization callback, and gates every ad load.
     */
    private boolean admobInitState = false;
    //是否调用过初始化
    private boolean callInit = false;
    //admob广告
    private InterstitialAd admobInterAd;
    private RewardedAd admobRewardAd;
    /**
     * Tracks only the rewarded ad; the interstitial relies on its own isLoading instead.
     */
    private boolean isAdmobAdLoading = false;
    /**
     * Reset at the start of each show and set by onUserEarnedReward, so the close callback can
     * tell whether the reward was earned in that showing.
     */
    private boolean isAdmobVideoCompleteWhenClose = false;
    /**
     * Non-null after the first response that parses as JSON, which makes later getMoneyConfig
     * calls return at once.
     */
    private JSONObject adConfigJson;

    private AdmobManager() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and Java
     * class initialization makes sure it is built exactly once.
     */
    private static class SingletonHolder {
        private static final AdmobManager instance = new AdmobManager();
    }

    public static AdmobManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Must come before any other call, because context is null until this point. Calling it again
     * swaps the activity but does not refetch config once one has parsed, nor reinitialize once
     * the SDK is READY.
     */
    public void init(Activity ctx) {
        callInit = true;
        context = ctx;
        getMoneyConfig();
        initAdmob();
    }

    //广告位的回调
    public interface CommonRewardListener {
        void onRewardShow();//广告开始展示

        void onRewardClick();//广告点击

        void onRewardShowError();//广告显示失败

        void onRewardComplete();//广告完成

        void onRewardClose(boolean complete);//广告关闭

        void onNoReward();//没有可展示的广告

        void onRewardLoadFail(String code, String msg);

        void onRewardLoaded();
    }

    /**
     * Callbacks for showAdmobInter; they receive events only while the listener installed by that
     * method is attached to the interstitial.
     */
    public interface CommonInterListener {
        void onInterLoaded();

        void onInterShow();

        void onInterShowFail(String code, String msg);

        void onInterClick();

        void onInterClose();

        void onInterError(String code, String msg);

        void onNoInter();
    }

    /**
     * admob广告管理
     */

    //初始化admob广告
    private void initAdmob() {
        // Only a confirmed READY state skips this; a failed or unfinished initialization runs
        // again on the next load request.
        if (isAdmobInitState()) {
            return;
        }
        Util.e(TAG, "初始化广告init" + "Admob");
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                //Get map of adapter status and check whether MobileAds is ready.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                // Only the entry keyed by the MobileAds class name decides the state; if that key
                // is absent, admobInitState stays as it was and no preload starts.
                for (String adapterClass : statusMap.keySet()) {
                    if (MobileAds.class.getName().equals(adapterClass)) {
                        AdapterStatus mediatorStatus = statusMap.get(adapterClass);
                        if (mediatorStatus.getInitializationState() == AdapterStatus.State.READY) {
                            setAdmobInitState(true);
                            // On READY the first preloads start right away, whether or not the
                            // config request has finished.
                            ready2LoadAd();
                        } else {
                            setAdmobInitState(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测广告是否准备好
     */
    public boolean isAdmobInterReady() {
        // A false result also starts a load as a side effect, so checking this method repeatedly
        // is enough to get an ad cached.
        if (admobInterAd != null && admobInterAd.isLoaded()) {
            return true;
        } else {
            loadAdmobInter();
            return false;
        }
    }

    /**
     * Same contract as isAdmobInterReady, applied to the rewarded ad.
     */
    public boolean isAdmobRewardReady() {
        if (admobRewardAd != null && admobRewardAd.isLoaded()) {
            return true;
        } else {
            loadAdmobRewardAd();
            return false;
        }
    }


    /**
     * 加载admob视频广告
     */
    public void loadAdmobRewardAd() {
        // Before the SDK is ready this only runs initAdmob again; the READY callback then loads
        // through ready2LoadAd.
        if (!isAdmobInitState()) {
            initAdmob();
            return;
        }

        // A loaded ad is kept, and an unloaded one is replaced unless isAdmobAdLoading marks a
        // request in flight; when admobRewardAd is null the flag is not checked.
        if (admobRewardAd != null) {
            if (admobRewardAd.isLoaded()) {
                return;
            } else {
                if (isAdmobAdLoading) {
                    return;
                }
            }
        }
        // A new RewardedAd is built for each load attempt, using the unit id held in App.
        admobRewardAd = new RewardedAd(context,
                App.admobRewardAdId);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
                Util.e(TAG, "admob视频加载成功");
                isAdmobAdLoading = false;
                FBUtil.logEvent(context, "admob_rewardLoadSuccess", FBUtil.getCommonBundle());
            }

            @Override
            public void onRewardedAdFailedToLoad(int i) {
                // The int overload only calls the superclass; the loading flag is cleared in the
                // LoadAdError overload and in onRewardedAdLoaded.
                super.onRewardedAdFailedToLoad(i);
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                super.onRewardedAdFailedToLoad(loadAdError);
                // Handle the error.
                Util.e(TAG, "admob视频加载失败，错误码：" + loadAdError.getCode() + "-----错误：" + loadAdError.getCause() + "----" + loadAdError.getMessage());
                isAdmobAdLoading = false;
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", loadAdError.getCode() + "");
                FBUtil.logEvent(context, "admob_rewardLoadFail", FBUtil.getBundleWithParams(bundle));
            }
        };
        // 标记加载中，避免重复创建并加载
        isAdmobAdLoading = true;
        admobRewardAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        FBUtil.logEvent(context, "admob_rewardLoad", FBUtil.getCommonBundle());
        Util.e(TAG, "开始加载admob视频");
    }

    /**
     * 加载admob插屏广告
     */
    public void loadAdmobInter() {
        if (!isAdmobInitState()) {
            initAdmob();
            return;
        }
        // The interstitial object is created once and reused; only an ad that is loaded or still
        // loading stops a new request.
        if (admobInterAd != null) {
            if (admobInterAd.isLoaded()) {
                return;
            } else if (admobInterAd.isLoading()) {
                return;
            }
        } else {
            admobInterAd = new InterstitialAd(context);
            admobInterAd.setAdUnitId(App.admobInterstitialAdId);
        }
        // A new listener is attached on every load, replacing any listener that showAdmobInter
        // installed.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Util.e(TAG,
                        "admob插屏加载失败，错误码：" + loadAdError.getCode() + "-----错误：" + loadAdError.getCause() + "----" + loadAdError.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("errorCode", loadAdError.getCode() + "");
                FBUtil.logEvent(context, "admob_interstitialLoadFail", FBUtil.getBundleWithParams(bundle));
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Util.e(TAG, "admob插屏加载成功");
                FBUtil.logEvent(context, "admob_interstitialLoadSuccess", FBUtil.getCommonBundle());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                FBUtil.logEvent(context, "admob_interstitialShowSuccess", FBUtil.getCommonBundle());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts the next load when an ad closes while this load listener is still
                // attached.
                loadAdmobInter();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        };
        admobInterAd.setAdListener(adListener);
        admobInterAd.loadAd(new AdRequest.Builder().build());
        Util.e(TAG, "开始加载Admob插屏广告");
        FBUtil.logEvent(context, "admob_interstitialLoad", FBUtil.getCommonBundle());
    }

    /**
     * 展示admob视频广告
     */
    public void showAdmobRewardAd(final CommonRewardListener rewardListener) {
        // Cleared before the readiness check so that a reward from an earlier showing cannot show
        // up in this close report.
        isAdmobVideoCompleteWhenClose = false;
        if (isAdmobRewardReady()) {
            admobRewardAd.show(context, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    super.onRewardedAdOpened();
                    Util.e(TAG, "视频广告展示成功");
                    if (rewardListener != null) {
                        rewardListener.onRewardShow();
                    }
                    // Marks in App that an ad screen has just been shown; this class never clears
                    // the flag.
                    App.justShowAdActivity = true;
                    FBUtil.logEvent(context, "admob_rewardShowSuccess", FBUtil.getCommonBundle());
                }

                @Override
                public void onRewardedAdClosed() {
                    super.onRewardedAdClosed();
                    Util.e(TAG, "视频广告关闭");
                    // The reward count goes up on every close, whether or not the reward was
                    // earned.
                    SPUtil.addOneRewardCount(context);
                    if (rewardListener != null) {
                        rewardListener.onRewardClose(isAdmobVideoCompleteWhenClose);
                    }
                    FBUtil.logEvent(context, isAdmobVideoCompleteWhenClose ? "admob_rewardCloseComplete" : "admob_rewardCloseNotComplete", FBUtil.getCommonBundle());
                    // Starts the next rewarded load as soon as this one closes; a failure to show
                    // does not start one.
                    loadAdmobRewardAd();
                }

                @Override
                public void onUserEarnedReward(RewardItem item) {
                    Util.e(TAG, "视频广告发放奖励");
                    // Recorded so that onRewardedAdClosed can report completion; onRewardComplete
                    // also fires here, separately from the close.
                    isAdmobVideoCompleteWhenClose = true;
                    if (rewardListener != null) {
                        rewardListener.onRewardComplete();
                    }
                    FBUtil.logEvent(context, "admob_rewardComplete", FBUtil.getCommonBundle());
                }

                @Override
                public void onRewardedAdFailedToShow(int i) {

                    super.onRewardedAdFailedToShow(i);
                    Util.e(TAG, "视频广告onRewardedAdFailedToShow");
                }

                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    super.onRewardedAdFailedToShow(adError);
                    Util.e(TAG, "视频播放失败,code:" + adError.getCode() + "-----" + adError.getMessage());
                    if (rewardListener != null) {
                        rewardListener.onRewardShowError();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", adError.getCode() + "");
                    FBUtil.logEvent(context, "admob_rewardShowFail", FBUtil.getBundleWithParams(bundle));
                }
            });
            Util.e(TAG, "开始展示admob视频广告");
        } else {
            // isAdmobRewardReady has already started a load by this point, so a later request may
            // find an ad.
            Util.e(TAG, "视频广告未准备好");
            if (rewardListener != null) {
                rewardListener.onNoReward();
            }
            FBUtil.logEvent(context, "admob_rewardNoLoaded", FBUtil.getCommonBundle());
        }
    }

    public void showAdmobInter(final CommonInterListener interListener) {

        if (isAdmobInterReady()) {
            // Replaces the listener set by loadAdmobInter so the caller's callbacks receive this
            // showing's events; the onAdClosed below calls loadAdmobInter, which puts a load
            // listener back.
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    if (interListener != null) {
                        interListener.onInterError(loadAdError.getCode() + "", loadAdError.getCause() + "----" + loadAdError.getMessage());
                    }
                    Util.e(TAG, "插屏加载失败，错误码：" + loadAdError.getCode() + "-----错误：" + loadAdError.getCause() + "----" + loadAdError.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putString("errorCode", loadAdError.getCode() + "");
                    FBUtil.logEvent(context, "admob_interstitialLoadFail", FBUtil.getBundleWithParams(bundle));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Util.e(TAG, "插屏广告加载失败onAdFailedToLoad");
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interListener != null) {
                        interListener.onInterLoaded();
                    }
                    Util.e(TAG, "插屏加载成功");
                    FBUtil.logEvent(context, "admob_interstitialLoadSuccess", FBUtil.getCommonBundle());
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Util.e(TAG, "插屏广告展示成功");
                    if (interListener != null) {
                        interListener.onInterShow();
                    }
                    App.justShowAdActivity = true;
                    FBUtil.logEvent(context, "admob_interstitialShowSuccess", FBUtil.getCommonBundle());
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Util.e(TAG, "插屏广告关闭");
                    // The interstitial count goes up on every close, before the caller is told.
                    SPUtil.addOneInterCount(context);
                    if (interListener != null) {
                        interListener.onInterClose();
                    }
                    // Reloading also swaps out this listener, so the caller's callbacks receive
                    // nothing after the close.
                    loadAdmobInter();
                    FBUtil.logEvent(context, "admob_interstitialClose", FBUtil.getCommonBundle());
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Util.e(TAG, "插屏广告onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Util.e(TAG, "插屏广告被点击");
                    if (interListener != null) {
                        interListener.onInterClick();
                    }
                    FBUtil.logEvent(context, "admob_interstitialClick", FBUtil.getCommonBundle());
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    Util.e(TAG, "插屏广告onAdLeftApplication");
                }
            };
            admobInterAd.setAdListener(adListener);
            Util.e("-----", "开始展示admob插屏广告");
            admobInterAd.show();
        } else {
            // isAdmobInterReady has already requested a load by this point.
            Util.e("-----", "插屏广告未准备好");
            if (interListener != null) {
                interListener.onNoInter();
            }
            FBUtil.logEvent(context, "admob_interstitialNoLoaded", FBUtil.getCommonBundle());
        }
    }

    public void getMoneyConfig() {
        // A cancelled request leaves adConfigJson null, so a later call tries the fetch again.
        if (adConfigJson != null) {
            return;
        }
        Util.e(TAG, "加载广告配置");
        // The endpoint can be overridden through the adconfig.url system property; the query
        // parameters are the common FBUtil bundle with its values turned into strings.
        TaskTool.get(System.getProperty("adconfig.url", "https://adconfig.example/api/v2/advertising/get-by-channel"), bundleToMap(FBUtil.getBundleWithParams(null)),
                new TaskTool.RequestCallback() {
                    @Override
                    public void onProgress(Integer integer) {
                    }

                    @Override
                    public void onCancel(String message) {
                        // Even without config, a cancelled request still starts the preloads using
                        // the values App already holds.
                        ready2LoadAd();
                    }

                    @Override
                    public void onGot(String result) {
                        Util.e(TAG, result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject data = null;
                            try {
                                JSONObject object = new JSONObject(result);
                                // Stored before the code check, so any response that parses,
                                // successful or not, stops further fetches.
                                adConfigJson = object;
                                if (TaskTool.SUCCESS == object.optInt("code", 0)) {
                                    data = object.optJSONObject("data");
                                    if (data != null) {
                                        // Intervals arrive in seconds and are stored in
                                        // milliseconds, so apkScreenInterval 45 becomes 45000;
                                        // missing intervals fall back to 30 seconds (30000), and
                                        // missing counts fall back to 3 and 30.
                                        App.interInterval = data.optInt("apkScreenInterval", 30) * 1000;
                                        App.interLimitCount = data.optInt("interLimitCount", 3);
                                        App.videoLimitCount = data.optInt("videoLimitCount", 30);
                                        App.videoInterval = data.optInt("videoInterval", 30) * 1000;
                                    }
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        // Runs whether the body was empty, malformed or rejected, so ads still
                        // load with App's current values.
                        ready2LoadAd();
                    }

                }
        );
    }

    public HashMap<String, String> bundleToMap(Bundle extras){
        HashMap<String, String> map = new HashMap<>();
        // A null bundle yields an empty map.
        if (extras == null) return map;
        try{
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                // Each value goes through toString; a null value throws inside the try and ends
                // the loop, so keys not yet visited are dropped while entries already added stay
                // in the map.
                map.put(key, extras.get(key).toString());
            }
        }catch (Exception e){}
        return map;
    }

    public void ready2LoadAd() {
        // Each load returns early and restarts initialization if the SDK is not ready yet.
        loadAdmobInter();
        loadAdmobRewardAd();
    }

    public boolean isAdmobInitState() {
        return admobInitState;
    }

    public void setAdmobInitState(boolean adInitState) {
        admobInitState = adInitState;
    }
}
