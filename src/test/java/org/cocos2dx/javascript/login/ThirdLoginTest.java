/*
 * Drives ThirdLogin's Facebook and Google binds through the login screens they start. It answers
 * those screens with chosen result codes and extras and records what each callback gets. The
 * helpers check which screen and request code a bind started before sending the result back, so
 * the answer reaches ThirdLogin through AppActivity.onActivityResult. The tests cover the token,
 * cancel and error paths, a Google bind with an empty server id, and results that arrive after the
 * activity is destroyed.
 */
package org.cocos2dx.javascript.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    /** Records what a bind hands back. */
    static class Result implements ThirdLogin.FacebookLoginBindCallback, ThirdLogin.GoogleLoginBindCallback {
        /**
         * Stays null when the matching callback never runs, which the tests read as not called.
         */
        String token;
        /**
         * Boxed so that a missing failure shows as null rather than 0, since 0 is itself a fail
         * type.
         */
        Integer failType;
        String msg;

        @Override
        public void onLoginBind(String accessToken) {
            token = accessToken;
        }

        @Override
        public void onLoginBindFail(int failType, String msg) {
            this.failType = failType;
            this.msg = msg;
        }
    }

    /** Binds with Facebook, then answers the login screen that it started. */
    private static Result facebookResult(AppActivity activity, int resultCode, Intent data) {
        Result result = new Result();
        ThirdLogin.facebookBind(activity, result);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, started.intent.getAction());
        assertEquals(CallbackManager.REQUEST_CODE, started.requestCode);
        // Sends the result back through the activity, so it passes AppActivity.onActivityResult
        // and from there ThirdLogin.onActivityResult.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return result;
    }

    private static Result googleResult(AppActivity activity, int resultCode, Intent data) {
        Result result = new Result();
        ThirdLogin.googleBind(activity, result);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ThirdLoginManager.REQUEST_CODE, started.requestCode);
        // The Google id from AppActivity must travel in the sign-in intent as the server client
        // id.
        assertEquals(AppActivity.GOOGLE_ID, started.intent.getStringExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID));
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return result;
    }

    @Test
    public void facebookBindGivesTheTokenCancelOrError() throws Exception {
        AppActivity activity = TestHost.start().get();
        Result ok = facebookResult(activity, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_TOKEN, "fb-token"));
        assertEquals("fb-token", ok.token);

        Result cancel = facebookResult(activity, Activity.RESULT_CANCELED, null);
        // A Facebook cancel reports fail type -1 with message onCancel, and also shows a cancel
        // toast.
        assertEquals(Integer.valueOf(-1), cancel.failType);
        assertEquals("onCancel", cancel.msg);
        assertEquals("cancel", ShadowToast.getTextOfLatestToast());

        Result error = facebookResult(activity, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "no network"));
        // An error extra reports fail type 0 with the error text and leaves the token unset, even
        // with RESULT_OK.
        assertEquals(Integer.valueOf(0), error.failType);
        assertEquals("no network", error.msg);
        assertNull(error.token);
    }

    @Test
    public void googleBindGivesTheIdTokenOrFailure() throws Exception {
        AppActivity activity = TestHost.start().get();
        Result ok = googleResult(activity, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "id-token"));
        assertEquals("id-token", ok.token);

        Result failed = googleResult(activity, Activity.RESULT_CANCELED, new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 7));
        assertEquals(Integer.valueOf(0), failed.failType);
        // The failure message starts with the status code and a dash, for example 7- for status 7.
        assertTrue(failed.msg, failed.msg.startsWith("7-"));

        ThirdLoginManager.getInstance().setGoogleId("");
        Result empty = new Result();
        ThirdLogin.googleBind(activity, empty);
        assertEquals(Integer.valueOf(0), empty.failType);
        assertEquals("exception", empty.msg);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void afterDestroyFacebookResultsNoLongerArrive() throws Exception {
        ActivityController<AppActivity> controller = TestHost.start();
        Result result = new Result();
        ThirdLogin.facebookBind(controller.get(), result);
        // Destroying the activity runs ThirdLogin.onDestroy. After that, a Facebook result handed
        // straight to ThirdLogin reaches no callback.
        controller.pause().stop().destroy();
        ThirdLogin.onActivityResult(CallbackManager.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_TOKEN, "late"));
        assertNull(result.token);
    }
}
