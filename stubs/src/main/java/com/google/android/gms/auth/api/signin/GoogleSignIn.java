package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google sign-in (GoogleSignIn), which can't be had here. The client's
 * getSignInIntent() is the ACTION_SIGN_IN intent; whatever answers it puts EXTRA_ID_TOKEN (and
 * EXTRA_SERVER_AUTH_CODE) in the result on success, or EXTRA_STATUS_CODE on failure.
 */
public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.auth.stub.SERVER_CLIENT_ID";
    public static final String EXTRA_REQUEST_EMAIL = "com.google.android.gms.auth.stub.REQUEST_EMAIL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.stub.ID_TOKEN";
    public static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.stub.SERVER_AUTH_CODE";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.stub.STATUS_CODE";
    /** The status code of a sign-in that was cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static Client getClient(Activity activity, GoogleSignInOptions options) {
        return new Client(options);
    }

    /** The task of the account that a sign-in result carries. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return new Task<>(null, new ApiException(data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED)));
        }
        return new Task<>(new GoogleSignInAccount(idToken, data.getStringExtra(EXTRA_SERVER_AUTH_CODE)), null);
    }

    public static final class Client {
        private final GoogleSignInOptions options;

        Client(GoogleSignInOptions options) {
            this.options = options;
        }

        /** The sign-in intent. */
        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN)
                    .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId)
                    .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
        }
    }
}
