package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's initialisation listener.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
