/*
 * Stand-in for the Google Mobile Ads SDK's AdapterStatus, which no registry here serves.
 */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    /**
     * The SDK's State also has NOT_READY; this one has only READY.
     */
    enum State { READY }

    State getInitializationState();
}
