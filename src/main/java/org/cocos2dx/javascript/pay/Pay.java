/*
 * Wraps the Google Play Billing client in static state so the rest of the app can connect, query
 * one-time products, launch a purchase, and consume or acknowledge it. initBillingClient has to
 * run first: it builds the shared billingClient, creates the default consume and acknowledge
 * listeners, and starts a connection. A successful connection sets isConnect and then replays the
 * purchase history, consuming and acknowledging each record in PURCHASED state. A failed setup or
 * a service disconnect clears isConnect, and checkConnect uses that flag to reconnect. Every other
 * method reads billingClient directly, so initBillingClient must already have run.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.util.Util;
import org.json.JSONException;

public class Pay {
    public static boolean isGG; //是否是谷歌
    /**
     * Written only by the connection callbacks: true after a setup with response OK, false after a
     * failed setup or a service disconnect.
     */
    public static boolean isConnect = false; //是否连接上
    public static BillingClient billingClient;
    /**
     * Used as the fallback when acknowledgePurchase gets a null listener, and used by the history
     * replay; it only logs the debug message.
     */
    private static AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener; // 确认购买回调
    private static ConsumeResponseListener consumeResponseListener; //消耗购买回调

    /**
     * 初始化 billingClient
     */
    public static void initBillingClient(Activity context, PurchasesUpdatedListener listener) {
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        builder.setListener(listener);
        billingClient = builder.build();

        // The default listeners are created before connectBilling, so they already exist when a
        // successful connection replays purchase history through consumeAsync and
        // acknowledgePurchase.
        consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Util.e("------", "消耗结果：" + billingResult.getDebugMessage());
            }
        };

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Util.e("------", "确认订单结果：" + billingResult.getDebugMessage());
            }
        };
        // No listener is passed here, so callers learn the outcome of this first connection only
        // through isConnect.
        connectBilling(null);
    }

    /**
     * 检测连接情况,未连接的话就连
     */
    public static void checkConnect(){
        // Before initBillingClient has run there is no client to connect, so this call does
        // nothing.
        if (billingClient == null){
            return;
        }
        if (!isConnect){
            connectBilling(null);
        }
    }

    /**
     * 连接GooglePlay
     *
     * @param listener :是否成功的回调
     */
    public static void connectBilling(BillingConnectListener listener) {
        // startConnection is asynchronous and both outcomes arrive on this listener; on success
        // the optional onConnectSuccess runs before the history replay starts.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { //连接成功
                    isConnect = true;
                    Util.e("-------", "谷歌支付链接成功");
                    if (listener != null) {
                        listener.onConnectSuccess();
                    }
                    queryAndConsumePurchase(); //查询并消耗
                } else {
                    Util.e("-------", "谷歌支付链接失败--" + billingResult.getResponseCode());
                    isConnect = false;
                    if (listener != null) {
                        listener.onConnectFail(billingResult);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only the flag changes; the listener passed to connectBilling is not told, and
                // reconnection waits for a later checkConnect.
                isConnect = false;
            }
        });
    }

    /**
     * 获取可购买的商品
     */
    public static void getSkuDetailList(ArrayList<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        // Only one-time products are queried; "inapp" is the string value of
        // BillingClient.SkuType.INAPP, so subscriptions never appear in the response.
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), skuDetailsResponseListener);
    }

    /**
     * 获取可购买的商品；针对单一sku
     *
     * @param skuId                     : 产品ID
     * @param skuDetailsResponseListener : 获取商品回调
     */
    public static void getSkuDetailOne(String skuId, SkuDetailsResponseListener skuDetailsResponseListener) {
        // Runs the same query as getSkuDetailList with a one-element list, so skuId "coins_100"
        // becomes the list ["coins_100"].
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), skuDetailsResponseListener);
    }

    /**
     * 返回拉起支付流程的响应码，0 表示成功拉起
     */
    public static int pay(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(skuDetails);
        BillingFlowParams billingFlowParams = builder.build();
        // Only the launch result comes back here; the outcome of the purchase itself is delivered
        // later to the PurchasesUpdatedListener given to initBillingClient.
        return billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
    }

    /**
     * 消耗订单
     */
    public static void consumeAsync(Purchase purchase, ConsumeResponseListener consumeResponseListener) {
        // A null listener falls back to the shared logging listener built in initBillingClient.
        if (consumeResponseListener == null) {
            consumeResponseListener = Pay.consumeResponseListener;
        }
        Log.e("-----","准备消耗");
        // Pending purchases are skipped without a callback, and any exception while building
        // params or calling the client is swallowed, so in those cases the listener is never
        // called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            try {
                ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
                consumeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
                ConsumeParams consumeParams = consumeParamsBuilder.build();
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 确认订单
     */
    public static void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        if (acknowledgePurchaseResponseListener == null) {
            acknowledgePurchaseResponseListener = Pay.acknowledgePurchaseResponseListener;
        }
        Util.e("----", "确认订单");
        // Runs only for purchased items whose Purchase object is not yet marked acknowledged;
        // otherwise the listener is never called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder acknowledgeParamsBuilder = AcknowledgePurchaseParams.newBuilder();
            acknowledgeParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acParams = acknowledgeParamsBuilder.build();
            billingClient.acknowledgePurchase(acParams, acknowledgePurchaseResponseListener);
        }
    }

    /**
     * 查询一次性消耗类商品的购买记录，消耗并确认已购订单
     */
    private static void queryAndConsumePurchase() {
        // Reads the INAPP purchase history asynchronously; a response other than OK, or a null
        // list, is ignored.
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null) {
                        for (PurchaseHistoryRecord purchaseRecord : list) {
                            try {
                                // Each history record is rebuilt as a Purchase from its JSON and
                                // signature so that its state and acknowledgement can be read; a
                                // record whose JSON fails to parse is skipped and the loop
                                // continues.
                                Purchase purchase = new Purchase(purchaseRecord.getOriginalJson(), purchaseRecord.getSignature());
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    Util.e("----", "检测到已购订单");
                                    // Consume and acknowledge are started one after the other
                                    // without either waiting for the other, and both report only
                                    // to the default logging listeners.
                                    Pay.consumeAsync(purchase, Pay.consumeResponseListener);
                                    if (!purchase.isAcknowledged()) {
                                        Pay.acknowledgePurchase(purchase, Pay.acknowledgePurchaseResponseListener);
                                    }
                                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                                    // Pending purchases are only logged; nothing is consumed or
                                    // acknowledged for them here.
                                    Util.e("----", "检测到待处理的订单，");
                                }
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * connectBilling calls exactly one of these methods for each setup result; onConnectFail gets
     * the BillingResult so the caller can read its response code.
     */
    public interface BillingConnectListener {
        void onConnectFail(BillingResult billingResult);

        void onConnectSuccess();
    }

    /**
     * 判断是否支持该功能
     */
    public static boolean isDeviceSupportPay(String feature) {
        // feature is passed straight to isFeatureSupported, and only response code OK counts as
        // supported.
        BillingResult result = billingClient.isFeatureSupported(feature);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }
}
