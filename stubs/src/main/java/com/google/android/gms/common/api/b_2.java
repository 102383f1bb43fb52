package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' ApiException (obfuscated as b_2): c() the status code.
 */
public class b_2 extends Exception {
    private final int statusCode;

    public b_2(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int c() {
        return statusCode;
    }
}
