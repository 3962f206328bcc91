/*
 * Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. It measures
 * to its AdSize, shows one plain colour, and logs pause, resume and destroy under the tag "AdView".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdSize(AdSize adSize) {
        // A second size simply replaces the first here; the SDK throws once a size has been set.
        mAdSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing unit id fails through a posted callback here, while the SDK's loadAd throws.
        final Integer errorCode = AdService.answer(mAdUnitId);
        AdService.post(() -> {
            AdListener listener = mAdListener;
            if (mDestroyed || listener == null) {
                return;
            }
            if (errorCode == null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void pause() {
        Log.i("AdView", "pause " + mAdUnitId);
    }

    public void resume() {
        Log.i("AdView", "resume " + mAdUnitId);
    }

    public void destroy() {
        mDestroyed = true;
        Log.i("AdView", "destroy " + mAdUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAdSize == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(mAdSize.getWidthInPixels(getContext()), mAdSize.getHeightInPixels(getContext()));
        }
    }
}
