/*
 * Helpers that act as Android and the game: one builds AppActivity and waits until the ad SDK is
 * ready, the other lists the ad views in the engine's frame.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests do as Android and the game would. */
final class Game {
    private Game() {
    }

    /** Launches AppActivity and waits until the SDK's init has loaded a rewarded ad. */
    static ActivityController<AppActivity> launch() throws InterruptedException {
        // setup() runs create, start and resume, so AppActivity has handed its frame to
        // AdmobLibrary before the wait begins.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(waitFor(AdmobLibrary::isRewardedAdLoaded));
        return controller;
    }

    /** The ad views that stand in the activity's frame. */
    static List<AdView> adViews(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content view is the frame the activity set with setContentView, which is
        // where the ad views sit.
        ViewGroup frame = (ViewGroup) content.getChildAt(0);
        List<AdView> views = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            if (child instanceof AdView) {
                views.add((AdView) child);
            }
        }
        return views;
    }
}
