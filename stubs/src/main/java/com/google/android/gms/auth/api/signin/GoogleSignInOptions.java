package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's options. Google sign-in can't be had here; the options only say
 * what the sign-in asks for.
 */
public final class GoogleSignInOptions {
    /** The default sign-in options. */
    public static final GoogleSignInOptions r = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static final class a_2 {
        private String serverClientId;
        private boolean requestEmail;

        public a_2(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            requestEmail = options.requestEmail;
        }

        /** Asks for an id token for that server client id. */
        public a_2 a(String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("given String is empty or null");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        /** Asks for the e-mail. */
        public a_2 b() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}
