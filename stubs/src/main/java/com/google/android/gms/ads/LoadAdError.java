package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's load error; the stand-in's errors have no cause.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public AdError getCause() {
        return null;
    }
}
