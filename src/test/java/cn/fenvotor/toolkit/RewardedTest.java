/*
 * Checks that a fully watched rewarded ad reports a view and no cancel, that the shown slot
 * reloads, and that when slot 1 can no longer load, a show plays slot 2.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {
    @Test
    public void watchedRewardedAdReportsViewedFromEitherSlotAndItsSlotReloads() throws Exception {
        Game.launch();
        assertTrue(waitFor(() -> count("onRewardedAdLoadedFinish") == 1));

        AdmobLibrary.showReardedAd("");

        assertTrue(waitFor(() -> count("onRewardedAdViewed") == 1));
        // The second load finish is the reload of the slot just shown.
        assertTrue(waitFor(() -> count("onRewardedAdLoadedFinish") == 2));
        assertTrue(AdmobLibrary.isRewardedAdLoaded());
        assertEquals(0, count("onRewardedAdCanceled"));

        // Slot 1's next reload finds no fill, so the show after it plays slot 2.
        AdService.failLoadsWith(AdRequest.ERROR_CODE_NO_FILL);
        AdmobLibrary.showReardedAd("");
        assertTrue(waitFor(() -> count("onRewardedAdViewed") == 2));
        AdmobLibrary.showReardedAd("");
        assertTrue(waitFor(() -> count("onRewardedAdViewed") == 3));
        // Each of the three ads was watched to the end, so none of the shows reports a cancel.
        assertEquals(0, count("onRewardedAdCanceled"));
    }
}
