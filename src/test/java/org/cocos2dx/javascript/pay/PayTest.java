/*
 * Exercises Pay's static billing helpers against the billing client that AppActivity connects at
 * start, swapping in other clients where a case needs one. Callbacks record into the shared heard
 * list or into local lists, and TestHost.idleUntil runs the main looper until the expected answers
 * have arrived. The tests cover reconnecting, settling paid history, querying product details,
 * launching a purchase and hearing its update, which purchases get consumed or acknowledged, and
 * feature support.
 */
package org.cocos2dx.javascript.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppActivity activity;
    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     * The anonymous client and the listeners append to it.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() throws Exception {
        activity = TestHost.start().get();
    }

    private static Purchase purchase(String token, int state, boolean acknowledged) throws Exception {
        // Builds a purchase from JSON that holds only the token, the state and the acknowledged
        // flag, which is all that Pay's checks below read.
        return new Purchase("{\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + "}", "signature");
    }

    private ConsumeResponseListener consumed() {
        return (result, token) -> heard.add("consumed " + token);
    }

    private AcknowledgePurchaseResponseListener acknowledged(final String token) {
        return result -> heard.add("acknowledged " + token);
    }

    @Test
    public void connectsReconnectsAndSettlesPaidHistory() throws Exception {
        assertTrue(Pay.isConnect);
        // Marking the client as disconnected makes checkConnect connect again. isConnect turns
        // true once the looper has run the connection callback.
        Pay.isConnect = false;
        Pay.checkConnect();
        TestHost.idleUntil(() -> Pay.isConnect);
        assertTrue(Pay.isConnect);

        // A store whose history holds one paid purchase: test code alone makes it paid.
        Pay.billingClient = new BillingClient(null) {
            @Override
            public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
                // Answers synchronously with OK and the single history record, with no looper turn
                // needed for the history.
                listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(
                        new PurchaseHistoryRecord("{\"purchaseToken\":\"paid\",\"purchaseState\":1}", "signature")));
            }

            @Override
            public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
                heard.add("consume");
                // Records the call, then defers to the real client so the request still goes
                // through.
                super.consumeAsync(params, listener);
            }

            @Override
            public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
                heard.add("acknowledge");
                super.acknowledgePurchase(params, listener);
            }
        };
        // The wait ends once both consume and acknowledge are recorded, and the list then shows
        // their order.
        Pay.connectBilling(null);
        TestHost.idleUntil(() -> heard.size() == 2);
        assertEquals(Arrays.asList("consume", "acknowledge"), heard);
    }

    @Test
    public void queriesOneProductPerId() throws Exception {
        final List<List<SkuDetails>> answers = new ArrayList<>();
        // Two ids in one query give a list of two, and a single id gives a list of one.
        Pay.getSkuDetailList(new ArrayList<>(Arrays.asList("gem_10", "gem_50")), (result, list) -> answers.add(list));
        Pay.getSkuDetailOne("gem_100", (result, list) -> answers.add(list));
        TestHost.idleUntil(() -> answers.size() == 2);
        assertEquals(2, answers.get(0).size());
        assertEquals(1, answers.get(1).size());
    }

    @Test
    public void payLaunchesWhenConnectedAndHearsTheCancel() throws Exception {
        final List<Integer> updates = new ArrayList<>();
        // Replaces the start-up listener with one that records response codes, so the later update
        // is heard here.
        Pay.initBillingClient(activity, (result, purchases) -> updates.add(result.getResponseCode()));
        TestHost.idleUntil(() -> Pay.isConnect);
        final List<SkuDetails> sku = new ArrayList<>();
        Pay.getSkuDetailOne("gem_10", (result, list) -> sku.addAll(list));
        TestHost.idleUntil(() -> !sku.isEmpty());

        // Zero from pay means the flow was launched. The update that follows carries
        // USER_CANCELED.
        assertEquals(0, Pay.pay(activity, sku.get(0)));
        TestHost.idleUntil(() -> !updates.isEmpty());
        assertEquals(Collections.singletonList(BillingClient.BillingResponseCode.USER_CANCELED), updates);

        // A new client that was never connected makes pay return a nonzero value.
        Pay.billingClient = BillingClient.newBuilder(activity).setListener((result, purchases) -> { }).build();
        assertNotEquals(0, Pay.pay(activity, sku.get(0)));
    }

    @Test
    public void consumesAndAcknowledgesOnlyWhatIsPurchased() throws Exception {
        // Only the purchased, unacknowledged purchase gets settled. The pending one is neither
        // consumed nor acknowledged, and the already acknowledged one is skipped.
        Pay.consumeAsync(purchase("bought", Purchase.PurchaseState.PURCHASED, false), consumed());
        Pay.consumeAsync(purchase("pending", Purchase.PurchaseState.PENDING, false), consumed());
        Pay.acknowledgePurchase(purchase("bought", Purchase.PurchaseState.PURCHASED, false), acknowledged("bought"));
        Pay.acknowledgePurchase(purchase("done", Purchase.PurchaseState.PURCHASED, true), acknowledged("done"));
        Pay.acknowledgePurchase(purchase("pending", Purchase.PurchaseState.PENDING, false), acknowledged("pending"));
        // Waits for at least two entries; the equality check after it then fails if a third one
        // came.
        TestHost.idleUntil(() -> heard.size() >= 2);
        assertEquals(Arrays.asList("consumed bought", "acknowledged bought"), heard);
    }

    @Test
    public void tellsWhetherAFeatureIsSupported() {
        // INAPP is reported as supported and the subscriptions feature is not.
        assertTrue(Pay.isDeviceSupportPay(BillingClient.SkuType.INAPP));
        assertFalse(Pay.isDeviceSupportPay("subscriptions"));
    }
}
