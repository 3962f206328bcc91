/*
 * Checks that banner load failures keep counting when the banner is removed and requested again:
 * after each of five network failures one banner stays in the frame, and the sixth failure leaves
 * none.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerFailureTest {
    @Test
    public void failuresCountAcrossReRequestsAndTheSixthRemovesTheBanner() throws Exception {
        AppActivity activity = Game.launch().get();
        AdService.failLoadsWith(AdRequest.ERROR_CODE_NETWORK_ERROR);

        for (int failures = 1; failures <= 6; failures++) {
            AdmobLibrary.removeOldBanner();
            AdmobLibrary.requestBannerAds();
            assertEquals(1, Game.adViews(activity).size());
            // Idling delivers the failure posted to the main looper; before that, the new banner
            // is always in the frame.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("after failure " + failures, failures <= 5 ? 1 : 0, Game.adViews(activity).size());
        }
    }
}
