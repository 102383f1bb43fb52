package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for AdMob's reward; no member of it is read.
 */
public final class RewardItem {
}
