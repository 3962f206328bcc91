/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. A shown
 * ad opens, and closes as the user dismisses it.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing unit id gives a posted failure here, while the SDK's loadAd throws.
        final Integer errorCode = AdService.answer(mAdUnitId);
        AdService.post(() -> {
            mLoaded = errorCode == null;
            AdListener listener = mAdListener;
            if (listener == null) {
                return;
            }
            if (errorCode == null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdService.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        });
        AdService.post(() -> {
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        });
    }
}
