/*
 * Forwards a named game event, with no parameters, to Firebase Analytics through the engine
 * activity's static context.
 */
package cn.fenvotor.toolkit;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Sends the game's events to Firebase Analytics.
 */
public class FirebaseAnalyticsLibrary {
    public static void trackEvent(String eventName) {
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent(eventName, null);
    }
}
