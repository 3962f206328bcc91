package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    @Test
    public void watchedRewardedAdReportsViewedAndItsSlotReloads() throws Exception {
        Game.launch();
        assertTrue(waitFor(() -> count("onRewardedAdLoadedFinish") == 1));

        AdmobLibrary.showReardedAd("");

        assertTrue(waitFor(() -> count("onRewardedAdViewed") == 1));
        assertTrue(waitFor(() -> count("onRewardedAdLoadedFinish") == 2));
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
        assertEquals(0, count("onRewardedAdCanceled"));
    }
}
