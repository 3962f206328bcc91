/*
 * The start: launches AppActivity under Robolectric, the Android host here, and plays the game's
 * part in one short example. Each native callback prints as it arrives (ShadowAdmobLibrary). It
 * asserts nothing and is no test; the README's start command runs it.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;

import cn.fenvotor.toolkit.AdmobLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws InterruptedException {
        Robolectric.buildActivity(AppActivity.class).setup();
        waitFor(AdmobLibrary::isRewardedAdLoaded);

        AdmobLibrary.requestBannerAds();
        waitFor(() -> count("onBannerShow") > 0);
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.setBannerIsTop(true);
        System.out.println("getBannerHeight() = " + AdmobLibrary.getBannerHeight());
        System.out.println("getBannerVisible() = " + AdmobLibrary.getBannerVisible());
        System.out.println("getBannerIsTop() = " + AdmobLibrary.getBannerIsTop());

        AdmobLibrary.requestFullAds();
        waitFor(AdmobLibrary::isFullAdLoaded);
        System.out.println("showing the interstitial");
        AdmobLibrary.doShowFullAd();
        waitFor(() -> count("onInterstitialClosed") > 0);

        System.out.println("showing a rewarded ad for placement level_end");
        AdmobLibrary.showReardedAd("level_end");
        waitFor(() -> count("onRewardedAdViewed") > 0);
    }
}
