package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.p;

/**
 * Stand-in for the Facebook SDK's callback manager (obfuscated as e_2). The login screen can't be
 * had here; the result for REQUEST_CODE is turned into the registered callback:
 * RESULT_OK with EXTRA_TOKEN gives onSuccess, EXTRA_ERROR gives a(i) with that message and
 * RESULT_CANCELED gives a().
 */
public class e_2 {
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "com.facebook.stub.TOKEN";
    public static final String EXTRA_ERROR = "com.facebook.stub.ERROR";

    private g<p> callback;

    private e_2() {
    }

    /** Used by the login manager to register (or, with null, unregister) its callback. */
    public void setCallback(g<p> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return false;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (error != null) {
            callback.a(new i(error));
        } else if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new p(new AccessToken(token)));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.a();
        }
        return true;
    }

    public static class a_2 {
        /** Makes a callback manager. */
        public static e_2 a() {
            return new e_2();
        }
    }
}
