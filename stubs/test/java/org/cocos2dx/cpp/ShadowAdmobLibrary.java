/*
 * Stand-in for the game's C++ side, which is not here: a Robolectric shadow of AdmobLibrary's five
 * native callbacks. Each callback prints its name as it arrives and is counted, so that the start
 * and the tests can see what the game got back.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fenvotor.toolkit.AdmobLibrary;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdmobLibrary.class)
public class ShadowAdmobLibrary {
    private static final Map<String, AtomicInteger> CALLS = new ConcurrentHashMap<>();

    /** How many times the game got this callback. */
    public static int count(String callback) {
        AtomicInteger calls = CALLS.get(callback);
        return calls == null ? 0 : calls.get();
    }

    /**
     * Runs the main looper's work, as the app's UI thread would, until the condition holds or
     * 75 s pass. Returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 75_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    private static void arrive(String callback) {
        System.out.println("game <- " + callback);
        CALLS.computeIfAbsent(callback, name -> new AtomicInteger()).incrementAndGet();
    }

    @Implementation
    protected static void onInterstitialClosed() {
        arrive("onInterstitialClosed");
    }

    @Implementation
    protected static void onBannerShow() {
        arrive("onBannerShow");
    }

    @Implementation
    protected static void onRewardedAdViewed() {
        arrive("onRewardedAdViewed");
    }

    @Implementation
    protected static void onRewardedAdLoadedFinish() {
        arrive("onRewardedAdLoadedFinish");
    }

    @Implementation
    protected static void onRewardedAdCanceled() {
        arrive("onRewardedAdCanceled");
    }
}
