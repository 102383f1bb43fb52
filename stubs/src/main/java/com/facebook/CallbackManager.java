package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's CallbackManager. The login screen can't be had here; the result
 * for REQUEST_CODE is turned into the registered callback: RESULT_OK with EXTRA_TOKEN gives
 * onSuccess, EXTRA_ERROR gives onError with that message and RESULT_CANCELED gives onCancel.
 */
public class CallbackManager {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    private FacebookCallback<LoginResult> callback;

    private CallbackManager() {
    }

    /** Used by the login manager to register (or, with null, unregister) its callback. */
    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        }
        return true;
    }

    public static class Factory {
        /** Makes a callback manager. */
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
