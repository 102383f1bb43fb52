/*
 * Starts the launcher screen. On creation it passes the Facebook and Google ids to ThirdLogin,
 * starts AdmobManager with this activity, and opens the billing client with a listener for
 * purchase updates. Activity results reach ThirdLogin after the framework's own handling. On
 * destroy, ThirdLogin is torn down before the activity itself. A purchase update that carries a
 * list hands each purchase to Pay.consumeAsync and then Pay.acknowledgePurchase, with no listener
 * for either answer.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.cocos2dx.javascript.login.ThirdLogin;
import org.cocos2dx.javascript.pay.Pay;
import org.cocos2dx.javascript.util.AdmobManager;

/**
 * The launcher activity: sets login, ads and billing going and forwards activity results to the
 * login helpers.
 */
public class AppActivity extends Activity {
    /**
     * StartTest reads both ids back through ThirdLoginManager's getters, and ThirdLoginTest
     * expects the Google id as the server client id of the sign-in intent.
     */
    public static final String FACEBOOK_ID = "facebook-app-id";
    public static final String GOOGLE_ID = "google-server-client-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdLogin.initialize(this, FACEBOOK_ID, GOOGLE_ID);
        AdmobManager.getInstance().init(this);
        Pay.initBillingClient(this, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // A null list ends the callback, and the response code in billingResult is not
                // read on either path.
                if (purchases == null) {
                    return;
                }
                // 与 Pay 查询历史订单时一样：消耗并确认已购订单
                for (Purchase purchase : purchases) {
                    Pay.consumeAsync(purchase, null);
                    Pay.acknowledgePurchase(purchase, null);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdLogin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        ThirdLogin.onDestroy();
        super.onDestroy();
    }
}
