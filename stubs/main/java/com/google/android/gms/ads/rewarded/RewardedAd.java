/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd, which no registry here serves. A loaded ad
 * shows once: it opens, earns its reward when the user watches to the end, and closes.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;

public final class RewardedAd {
    private static final int ERROR_CODE_NOT_READY = 2;

    private final String mAdUnitId;
    private boolean mLoaded;

    public RewardedAd(Context context, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        final Integer errorCode = AdService.answer(mAdUnitId);
        AdService.post(() -> {
            mLoaded = errorCode == null;
            if (errorCode == null) {
                callback.onRewardedAdLoaded();
            } else {
                callback.onRewardedAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!mLoaded) {
            // A second show of the same ad also gets NOT_READY here; the SDK reports
            // ERROR_CODE_AD_REUSED.
            AdService.post(() -> callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY));
            return;
        }
        mLoaded = false;
        final boolean watchedToEnd = !AdService.closesRewardedBeforeReward();
        AdService.post(callback::onRewardedAdOpened);
        if (watchedToEnd) {
            AdService.post(() -> callback.onUserEarnedReward(new RewardItem() {
            }));
        }
        AdService.post(callback::onRewardedAdClosed);
    }
}
