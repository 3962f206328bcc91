/*
 * Stand-in for the Google Mobile Ads SDK's entry point, which no registry here serves. Its one
 * adapter is READY as soon as it starts.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdapterStatus ready = () -> AdapterStatus.State.READY;
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(), ready);
        AdService.post(() -> listener.onInitializationComplete(status));
    }
}
