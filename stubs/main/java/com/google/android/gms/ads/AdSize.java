/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, which no registry here serves. Sizes are kept
 * in dp and turned into pixels with the display's density.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height depends on width alone here; the SDK's height also depends on the screen height.
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public int getWidthInPixels(Context context) {
        return toPixels(context, mWidth);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, mHeight);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
