/*
 * Runs Facebook and Google sign-in for a host activity and reports each result as a token or as a
 * failure code with a message. initialize stores the IDs and the activity, registers one Facebook
 * login callback and finishes Facebook SDK setup. A bind call then saves its callback and starts
 * that provider's login UI, and the result comes back through onActivityResult. Callbacks,
 * activities and IDs are shared fields on the one instance, so a newer bind replaces the callback
 * of an earlier one.
 */
package org.cocos2dx.javascript.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cocos2dx.javascript.util.TaskTool;
import org.cocos2dx.javascript.util.Util;

public class ThirdLoginManager {
    private CallbackManager callbackManager;
    private static final String TAG = "----ThirdLogin";
    private Activity activity;
    private Application application;
    private String facebookId;
    private String googleId;
    private Activity facebookLoginActivity;
    private Activity googleLoginActivity;
    private FacebookLoginBindCallback facebookLoginBindCallback;
    private GoogleLoginBindCallback googleLoginBindCallback;
    /**
     * onActivityResult treats only this value as a Google sign-in result and forwards every other
     * code to Facebook.
     */
    public static final int REQUEST_CODE = 115;

    private String accessToken;
    public static final String ACCESS_TOKEN = "accessToken";

    private ThirdLoginManager() {

    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final ThirdLoginManager INSTANCE;

        static {
            INSTANCE = new ThirdLoginManager();
        }
    }

    public interface EventTracker{
        void logEvent(String eventName, Bundle params);
    }

    public static ThirdLoginManager getInstance () {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Called from initialize; creates the CallbackManager that onActivityResult and onDestroy use,
     * so those need initialize to have run first.
     */
    private void initFacebookLogin(){
        //Facebook->登录初始化
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Util.e(TAG, "facebook-success");
                // The field is read when the result arrives, so the token goes to whichever bind
                // call ran last; with none set, the success is only logged.
                if (facebookLoginBindCallback != null) {
                    facebookLoginBindCallback.onLoginBind(loginResult.getAccessToken().getToken());
                }
            }
            @Override
            public void onCancel() {
                Util.e(TAG, "facebook-onCancel");
                // The toast uses the activity given to initialize, not the one passed to
                // facebookLoginBind, and is shown on that activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplication(), "cancel", Toast.LENGTH_SHORT).show();
                    }
                });
                if (facebookLoginBindCallback != null) {
                    facebookLoginBindCallback.onLoginBindFail(TaskTool.ERROR_CODE_CANCEL, "onCancel");
                }
            }
            @Override
            public void onError(final FacebookException error) {
                Util.e(TAG, "facebook-onError-"+error.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity.getApplication(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
                if (facebookLoginBindCallback != null) {
                    facebookLoginBindCallback.onLoginBindFail(TaskTool.ERROR_CODE_FACEBOOK_EXCEPTION, error.toString());
                }
            }
        });
    }

    //将Bundel转换为Map
    public HashMap<String, String> bundleToMap(Bundle extras) {
        // Copies each entry as its toString text. Null extras give an empty map, and if a read
        // throws, for example on a null value, the loop stops and only the entries copied so far
        // are returned.
        HashMap<String, String> map = new HashMap<>();
        if(null == extras){
            return map;
        }
        try {
            Set<String> ks = extras.keySet();
            Iterator<String> iterator = ks.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = extras.get(key).toString();
                map.put(key, value);
            }
        }catch (Exception e){

        }
        return map;
    }

    public void facebookLoginBind(Activity activity, FacebookLoginBindCallback facebookLoginBindCallback) {
        try {
            // Clears any current Facebook session before the new login; a failure here is ignored
            // and the login still starts.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {

        }

        // Stored before the login starts so the Facebook callback registered in initFacebookLogin
        // can find it when the result arrives.
        this.facebookLoginBindCallback = facebookLoginBindCallback;

        this.facebookLoginActivity = activity;
        facebookLoginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Asks only for the public_profile read permission; the result returns through
                // onActivityResult to the callback registered in initFacebookLogin.
                LoginManager.getInstance().logInWithReadPermissions(facebookLoginActivity, Arrays.asList("public_profile"));
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void googleLoginBind(Activity activity, GoogleLoginBindCallback googleLoginBindCallback) {
        this.googleLoginActivity = activity;
        //登录后的回调
        this.googleLoginBindCallback = googleLoginBindCallback;
        try {
            //google登录的配置
            GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
            // The ID token is requested for the client ID stored as googleId, so initialize or
            // setGoogleId must set it before this call.
            optionsBuilder.requestIdToken(getGoogleId());
            optionsBuilder.requestEmail();
            GoogleSignInOptions googleSignInOptions = optionsBuilder.build();
            Intent signInIntent = GoogleSignIn.getClient(googleLoginActivity, googleSignInOptions).getSignInIntent();
            //开始登录
            googleLoginActivity.startActivityForResult(signInIntent, REQUEST_CODE);
        }catch (Exception e){
            // Failures while building or launching the sign-in are reported with the message
            // "exception".
            Util.e(TAG, "googleLoginBind-Exception-"+e.getMessage());
            if(googleLoginBindCallback != null){
                googleLoginBindCallback.onLoginBindFail(TaskTool.ERROR_CODE_GOOGLE_EXCEPTION, "exception");
            }
        }
    }

    public void initialize(Activity activity, String facebookId, String googleId) {
        this.facebookId = facebookId;
        this.googleId = googleId;
        application = activity.getApplication();
        this.activity = activity;
        initFacebookLogin();

        // Completes Facebook SDK setup after the login callback is registered.
        FacebookSdk.fullyInitialize();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 115 is parsed as Google; all other results go to the Facebook callback
        // manager, which exists only after initialize has run.
        if(requestCode == REQUEST_CODE) {
            try {
                //得到用户的账户
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);

                // getResult throws ApiException when sign-in fails, so reaching this line means an
                // account came back; its ID token is what onLoginBind receives.
                String idToken = account.getIdToken();

                //登录的结果
                if (googleLoginBindCallback != null) {
                    googleLoginBindCallback.onLoginBind(idToken);
                }
            } catch (ApiException e) {
                if (googleLoginBindCallback != null) {
                    // An ApiException is reported with the status code and the exception text
                    // joined by "-".
                    googleLoginBindCallback.onLoginBindFail(TaskTool.ERROR_CODE_GOOGLE_EXCEPTION, e.getStatusCode() + "-" + e.toString());
                }
                // These logs run after the failure callback, and they run even when no callback is
                // set.
                Util.e(TAG, "google-ApiException-signInResult:failed code=" + e.getStatusCode());
                Util.e(TAG, "google-ApiException错误信息为" + e.toString());
            }
        }else {
            //回调facebook
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Detaches the Facebook login callback registered in initialize, so later Facebook results no
     * longer reach facebookLoginBindCallback.
     */
    public void onDestroy() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    /**
     * Changes the client ID that the next googleLoginBind requests an ID token for.
     */
    public void setGoogleId(String googleId) {
        this.googleId = googleId;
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
