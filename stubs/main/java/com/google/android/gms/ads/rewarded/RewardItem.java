/*
 * Stand-in for the Google Mobile Ads SDK's RewardItem, which no registry here serves.
 */
package com.google.android.gms.ads.rewarded;

/**
 * Empty here, unlike the SDK's RewardItem, which gives getAmount and getType.
 */
public interface RewardItem {
}
