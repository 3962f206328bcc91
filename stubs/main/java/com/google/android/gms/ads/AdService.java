/*
 * Part of the stand-in for the Google Mobile Ads SDK: the ad service behind it, which no registry
 * here serves. Every request with a non-empty unit id fills and the user watches each rewarded ad
 * to the end, unless a test's own call says otherwise. Every answer is posted to the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdService {
    private static volatile Integer sLoadErrorCode;
    private static volatile boolean sClosesRewardedBeforeReward;

    private AdService() {
    }

    /** Makes every later load fail with this error code; null makes loads fill again. */
    public static void failLoadsWith(Integer errorCode) {
        sLoadErrorCode = errorCode;
    }

    /** Makes the user close each later rewarded ad before its reward, or watch it to the end. */
    public static void closeRewardedBeforeReward(boolean closes) {
        sClosesRewardedBeforeReward = closes;
    }

    /** The error code a load for this unit id gets, or null when it fills. */
    public static Integer answer(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return sLoadErrorCode;
    }

    public static boolean closesRewardedBeforeReward() {
        return sClosesRewardedBeforeReward;
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
