/*
 * Checks that showing a loaded interstitial clears it and reports its close, and that a show with
 * nothing loaded still reports a close.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    @Test
    public void shownInterstitialReportsItsCloseAndNothingLoadedReportsAtOnce() throws Exception {
        Game.launch();
        AdmobLibrary.requestFullAds();
        assertTrue(waitFor(AdmobLibrary::isFullAdLoaded));

        AdmobLibrary.doShowFullAd();
        // The flag is already false when the show call returns, before any posted callback runs.
        assertFalse(AdmobLibrary.isFullAdLoaded());
        assertTrue(waitFor(() -> count("onInterstitialClosed") == 1));

        AdmobLibrary.doShowFullAd();
        assertTrue(waitFor(() -> count("onInterstitialClosed") == 2));
    }
}
