/*
 * Wraps Firebase Analytics for the app. init starts Firebase, caches the analytics instance and,
 * once the messaging token task completes, passes the token to Adjust. Every event goes through
 * logEvent, which creates the analytics instance itself if init has not run and stamps the current
 * channel id onto the bundle. getCommonBundle builds identity and environment parameters from
 * static App fields, and getBundleWithParams lays caller parameters over them. logEventGift and
 * logEventJsCustom turn typed arguments or a JSON string into such a bundle, and getTypeFromUrl
 * reduces a URL to a short type label.
 */
package org.cocos2dx.javascript.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URI;
import java.util.HashMap;

import org.cocos2dx.javascript.App;

public class FBUtil {
    /**
     * Shared analytics instance, set by init or lazily by logEvent and setCurrentScreen; setUserId
     * uses it without that check, so one of those must have run first.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Context context;

    public static final String SHARE = "share";

    // 参数
    public static final String DEVICE_ID = "device_id";
    public static final String OPEN_ID = "open_id";
    public static final String CHANNEL_ID_STRING = "channelId";
    public static final String PARAM_NET_TYPE = "net_type";
    public static final String NAME_WIFI = "wifi";
    public static final String NAME_MOBILE = "mobile";
    public static final String NAME_NOT_CONNECTED = "not_connect";

    /**
     * Each identity value is written twice, under a snake_case key and a camelCase key, so either
     * naming style finds it. When App.openId is null or empty, the Android id fills both open-id
     * keys. The three flags are turned into text by concatenation, so true becomes "true".
     */
    public static Bundle getCommonBundle() {
        Bundle bundle = new Bundle();

        if (TextUtils.isEmpty(App.openId)) {
            bundle.putString("openId", App.androidId);
            bundle.putString(OPEN_ID, App.androidId);
        } else {
            bundle.putString(OPEN_ID, App.openId);
            bundle.putString("openId", App.openId);
        }
        bundle.putString(DEVICE_ID, App.androidId);
        bundle.putString("deviceId", App.androidId);
        bundle.putString(CHANNEL_ID_STRING, App.channelId);
        bundle.putString("channelCode", App.channelId);
        bundle.putString("appKey", App.appKey);
        bundle.putString("isProxy", "" + App.isProxy);
        bundle.putString("isVPN", "" + App.isVpn);
        bundle.putString("isInCN", "" + App.isInCN);
        return bundle;
    }

    /**
     * Common parameters go in first and the caller's bundle second, so a colliding caller key
     * replaces the common value. A null bundle yields just the common set, and the argument itself
     * is left unmodified because its entries are copied into a new bundle.
     */
    public static Bundle getBundleWithParams(Bundle bundle) {
        Bundle bundleResult = new Bundle();
        bundleResult.putAll(getCommonBundle());
        if(bundle != null) {
            bundleResult.putAll(bundle);
        }
        return bundleResult;
    }

    /**
     * The token callback stops and logs when the task did not succeed, so Adjust receives a token
     * only on that path. The context field is assigned after the listener is registered.
     */
    public static void init(final Application application) {
        // The default Firebase app is initialised first so the analytics and messaging instances
        // requested next have an app to attach to.
        FirebaseApp.initializeApp(application);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // The token fetch is asynchronous, so init returns before the listener runs and the token
        // reaches Adjust some time later.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Util.e("---FBUtil", "Fetching FCM registration token failed:" + task.getException());
                            return;
                        }
                        // Read push token information
                        String pushToken = task.getResult();
                        // Hand the token to Adjust
                        Adjust.setPushToken(pushToken, application);
                    }
                });

        FBUtil.context = application;
    }

    public static final String URL = "url";
    public static final String GET_GIFT_NAME = "name";
    public static final String GET_GIFT_DESCRIBE = "describe";
    public static final String GET_GIFT_SKU = "sku";
    public static final String GET_GIFT_TYPE = "type";

    /**
     * Every logEventGift call is logged under this event name, with the following constants as its
     * parameter keys. GET_DIAMOND_APPKEY has the same text as the appKey common parameter, so the
     * appKey passed to logEventGift replaces App.appKey in the merged bundle.
     */
    public static final String GET_DIAMOND = "getDiamond";
    public static final String GET_DIAMOND_EVENT = "event";
    public static final String GET_DIAMOND_AMOUNT = "amount";
    public static final String GET_DIAMOND_APPKEY = "appKey";

    /**
     * The event argument does not choose the event name; it is stored only as a parameter. Null
     * arguments are put into the bundle as null values.
     */
    public static void logEventGift(Context context, String event, String amount, String name, String describe, String sku, String type, String appKey) {
        Bundle fbBundle = new Bundle();
        fbBundle.putString(GET_DIAMOND_EVENT, event);
        fbBundle.putString(GET_DIAMOND_AMOUNT, amount);
        fbBundle.putString(GET_DIAMOND_APPKEY, appKey);
        fbBundle.putString(GET_GIFT_NAME, name);
        fbBundle.putString(GET_GIFT_DESCRIBE, describe);
        fbBundle.putString(GET_GIFT_SKU, sku);
        fbBundle.putString(GET_GIFT_TYPE, type);
        logEvent(context, GET_DIAMOND, getBundleWithParams(fbBundle));
    }

    /**
     * Only the top level of the JSON is flattened: each non-null value is stored as its toString
     * text, so {"lv":3} becomes lv="3" and a nested object becomes its map text. Malformed JSON
     * parses to an empty map, and the event then carries only the common parameters.
     */
    public static void logEventJsCustom(Context context, String eventKey, String paramsString) {
        HashMap<String, Object> paramsMap = Util.parseJSONString(paramsString);
        Bundle paramsBundle = new Bundle();
        if (paramsMap != null && paramsMap.size() > 0) {
            for (String key : paramsMap.keySet()) {
                Object value = paramsMap.get(key);
                if (value != null) {
                    paramsBundle.putString(key, value.toString());
                }
            }
        }
        logEvent(context, eventKey, getBundleWithParams(paramsBundle));
    }

    /**
     * App.channelId is written into the caller's bundle in place, overwriting any channelId
     * already merged in. A null bundle is logged as an event with no parameters.
     */
    public static void logEvent(Context context, String event, Bundle bundle) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
        }
        if(bundle != null) {
            bundle.putString(CHANNEL_ID_STRING, App.channelId);
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * The activity's simple class name serves as both screen name and screen class. Any exception
     * from the analytics call is swallowed, so screen tracking cannot crash the caller.
     */
    public static void setCurrentScreen(Activity activity) {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity.getApplicationContext());
        }
        try {
            mFirebaseAnalytics.setCurrentScreen(activity, activity.getClass().getSimpleName(), activity.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    public static void setUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    /**
     * The order of checks matters: a URL containing redeem maps to "redeem" even if it also
     * carries activityToken. Otherwise the activityToken query value is returned, e.g.
     * "x?activityToken=abc&y=1" gives "abc". Otherwise an absolute URL with host h and path /a/b
     * gives "h/a/b". Empty input or a URISyntaxException leaves "unknown".
     */
    public static String getTypeFromUrl(String url) {
        String type = "unknown";
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("redeem")) {
                    type = "redeem";
                } else if (url.contains("activityToken")){
                    type = getValueByName(url,"activityToken");
                } else {
                    URI uri = new URI(url);
                    type = uri.getAuthority() + uri.getPath();
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

    // "domain.com/redeem?key1=value1&key2=11111&key3"
    private static String getValueByName(String url, String name) {
        // Everything after the first ? is split on &; with no ? at all, indexOf returns -1 and the
        // whole string is used. The first pair whose text contains the name anywhere wins, and
        // every "name=" in it is deleted. For example, name activityToken on
        // "key1=v&activityToken=abc" gives "abc". The result is the empty string when no pair
        // matches.
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1); // key1=value1&key2=11111&key3
        String[] paramArray = temp.split("&"); // ["key1=value1","key2=11111","key3"]

        for (String pair : paramArray) {
            if (pair.contains(name)) {
                result = pair.replace(name + "=", ""); // 替换成值
                break;
            }
        }
        return result;
    }

    /////////////////////  埋点统计  ///////////////////////////////////////////////////

    // 自定义事件前缀
    public static final String PREFIX = "admob_";

    // 初始化
    public static final String EVENT_INIT_SUCCESS = "admob_init_success";
    public static final String EVENT_INIT_FAIL = "admob_init_fail"; // 初始化失败

    // Tapjoy 广告事件
    public static final String EVENT_TAPJOY_SHOW_CONTENT = "tapjoyShowContent";
    public static final String EVENT_TAPJOY_INIT_SUCCESS = "tapjoyInitSuccess"; // 初始化成功
    public static final String EVENT_TAPJOY_INIT_FAIL = "tapjoyInitFail"; // 初始化失败

    // 参数
    public static final String PARAM_INTERSTITIAL_LOCATION = "interstitialLocation";
    public static final String PARAM_REWARD_LOCATION = "rewardLocation";
    public static final String AD_ERROR_CODE = "adErrorCode";

    // 插屏广告事件
    public static final String EVENT_INTERSTITIAL_NOT_LOADED = "admob_interstitialNoLoaded"; // 广告未加载
    public static final String EVENT_INTERSTITIAL_CLICK_TO_SHOW = "admob_interstitialClick2Show"; // 点击进入展示
    public static final String EVENT_INTERSTITIAL_LOAD = "admob_interstitialLoad"; // 开始加载
    public static final String EVENT_INTERSTITIAL_LOAD_FAIL = "admob_interstitialLoadFail"; // 加载失败
    public static final String EVENT_INTERSTITIAL_LOAD_SUCCESS = "admob_interstitialLoadSuccess"; // 加载成功
    public static final String EVENT_INTERSTITIAL_SHOW_SUCCESS = "admob_interstitialShowSuccess"; // 展示成功
    public static final String EVENT_INTERSTITIAL_CLOSE = "admob_interstitialClose"; // 关闭
    public static final String EVENT_INTERSTITIAL_CLICK = "admob_interstitialClick";

    // 激励视频事件
    public static final String EVENT_REWARD_CLOSE_NOT_COMPLETE = "admob_rewardCloseNotComplete"; // 未看完关闭
    public static final String EVENT_REWARD_CLICK = "admob_rewardClick";
    public static final String EVENT_REWARD_COMPLETE = "admob_rewardComplete"; // 看完
    public static final String EVENT_REWARD_CLICK_TO_SHOW = "admob_rewardClick2Show"; // 点击进入展示
    public static final String EVENT_REWARD_NOT_LOADED = "admob_rewardNoLoaded"; // 广告未加载
    public static final String EVENT_REWARD_LOAD = "admob_rewardLoad"; // 开始加载
    public static final String EVENT_REWARD_LOAD_FAIL = "admob_rewardLoadFail"; // 加载失败
    public static final String EVENT_REWARD_LOAD_SUCCESS = "admob_rewardLoadSuccess"; // 加载成功
    public static final String EVENT_REWARD_SHOW_FAIL = "admob_rewardShowFail"; // 展示失败
    public static final String EVENT_REWARD_SHOW_SUCCESS = "admob_rewardShowSuccess"; // 展示成功
    public static final String EVENT_REWARD_CLOSE_COMPLETE = "admob_rewardCloseComplete"; // 看完关闭

    // cocos 传过来的事件
    public static final String EVENT_CLICK_COCOS = "buttonClick";
    public static final String KEY_CLICK_COCOS = "clickLocation";
    public static final String EVENT_PAGE_VIEW_COCOS = "cocosPV";
    public static final String KEY_PAGE_VIEW_COCOS = "cocosPVLocation";
    public static final String EVENT_SERVER_ERROR_COCOS = "serverError";
    public static final String EVENT_CHECK_IS_EMULATOR = "checkIsEmulator"; // 检测模拟器
    public static final String SHOW_SIMULATOR_DIALOG = "showSimulatorDialog"; // 展示模拟器提示
    public static final String EVENT_CHECK_IS_PROXY = "checkIsProxy"; // 检测代理
    public static final String EVENT_WEB_PAGE_LOAD_ERROR = "webPageError";
    public static final String EVENT_USER_LOCKED = "userLocked";
    public static final String GAME_LOGIN_SUCCESS = "gameLogin";
    public static final String KEY_GAME_LV = "lv";
}
