/*
 * Checks that an interstitial load that found no fill is retried on its own and succeeds once ads
 * fill again.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRetryTest {
    @Test
    public void failedInterstitialLoadsOnTheRetry60sLater() throws Exception {
        Game.launch();
        AdService.failLoadsWith(AdRequest.ERROR_CODE_NO_FILL);
        AdmobLibrary.requestFullAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdmobLibrary.isFullAdLoaded());

        // Clearing the failure only now means the loaded ad can come only from the retry, since no
        // new request is made.
        AdService.failLoadsWith(null);
        assertTrue(waitFor(AdmobLibrary::isFullAdLoaded));
    }
}
