/*
 * Static entry points that hand every call to the single ThirdLoginManager instance. The two bind
 * methods wrap this class's callback interfaces in the manager's matching ones, so results reach
 * the caller unchanged. initialize must run first, and the host activity must pass its
 * onActivityResult and onDestroy calls through for sign-in results and cleanup.
 */
package org.cocos2dx.javascript.login;

import android.app.Activity;
import android.content.Intent;

public class ThirdLogin {

    /**
     * A null bindCallback is allowed: the Facebook login still starts, and its result is dropped.
     */
    public static void facebookBind(Activity activity, final FacebookLoginBindCallback bindCallback) {
        ThirdLoginManager.getInstance().facebookLoginBind(activity, new ThirdLoginManager.FacebookLoginBindCallback() {
            @Override
            public void onLoginBind(String accessToken) {
                if (bindCallback != null) {
                    bindCallback.onLoginBind(accessToken);
                }
            }

            @Override
            public void onLoginBindFail(int failType, String msg) {
                if (bindCallback != null) {
                    bindCallback.onLoginBindFail(failType, msg);
                }
            }
        });
    }

    /**
     * On success the string passed on is the Google ID token that the manager reads from the
     * signed-in account, not an OAuth access token.
     */
    public static void googleBind(Activity activity, final GoogleLoginBindCallback bindCallback) {
        ThirdLoginManager.getInstance().googleLoginBind(activity, new ThirdLoginManager.GoogleLoginBindCallback() {
            @Override
            public void onLoginBind(String accessToken) {
                if (bindCallback != null) {
                    bindCallback.onLoginBind(accessToken);
                }
            }

            @Override
            public void onLoginBindFail(int failType, String msg) {
                if (bindCallback != null) {
                    bindCallback.onLoginBindFail(failType, msg);
                }
            }
        });
    }

    public static void initialize(Activity activity, String facebookId, String googleId) {
        ThirdLoginManager.getInstance().initialize(activity, facebookId, googleId);
    }

    /**
     * Must be called from the host activity's onActivityResult; the manager treats code 115 as
     * Google and sends every other code to Facebook.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy() {
        ThirdLoginManager.getInstance().onDestroy();
    }

    public interface FacebookLoginBindCallback {
        void onLoginBind(String accessToken);

        void onLoginBindFail(int failType, String msg);
    }

    public interface GoogleLoginBindCallback {
        void onLoginBind(String accessToken);

        void onLoginBindFail(int failType, String msg);
    }
}
