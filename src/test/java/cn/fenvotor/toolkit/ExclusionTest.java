/*
 * Checks that banner and interstitial requests are skipped only for each listed device on its own
 * SDK level, and go through for the same devices on other levels.
 */
package cn.fenvotor.toolkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExclusionTest {
    private Activity activity;

    @Test
    public void eachDeviceListSkipsBannerAndInterstitialOnlyOnItsOwnSdkLevel() throws Exception {
        activity = Game.launch().get();

        assertRequested(false, Build.VERSION_CODES.KITKAT, "l90");
        assertRequested(false, Build.VERSION_CODES.M, "le_x2");
        assertRequested(false, Build.VERSION_CODES.O_MR1, "1816");

        assertRequested(true, Build.VERSION_CODES.M, "l90");
        assertRequested(true, Build.VERSION_CODES.O_MR1, "le_x2");
        assertRequested(true, Build.VERSION_CODES.KITKAT, "1816");
    }

    private void assertRequested(boolean requested, int sdk, String device) {
        int realSdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field, so it is changed by reflection and restored in the
        // finally block even if a request throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ShadowBuild.setDevice(device);
        try {
            AdmobLibrary.requestBannerAds();
            AdmobLibrary.requestFullAds();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
        }
        // The real SDK level is back before the looper idles, so the exclusion must be decided
        // inside the request calls themselves.
        shadowOf(Looper.getMainLooper()).idle();
        String what = device + " on SDK " + sdk;
        assertEquals(what, requested ? 1 : 0, Game.adViews(activity).size());
        assertEquals(what, requested, AdmobLibrary.isFullAdLoaded());

        // Removing the banner and showing the interstitial clear both ads, so the next call counts
        // only its own requests.
        AdmobLibrary.removeOldBanner();
        AdmobLibrary.doShowFullAd();
    }
}
