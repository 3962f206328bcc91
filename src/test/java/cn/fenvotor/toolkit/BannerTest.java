/*
 * Walks one banner through its life: the first load shows it at bottom centre with a
 * density-scaled height, removal clears the frame and the success flag, a new request shows it
 * again, and two failed loads lead to a rebuilt banner that shows a third time.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdService;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerShowsAtBottomCentreAndStartsOverAfterRemovalOrTwoFailures() throws Exception {
        AppActivity activity = Game.launch().get();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();

        assertTrue(waitFor(() -> count("onBannerShow") == 1));
        assertTrue(AdmobLibrary.getIsBannerLoadSuccess());
        float density = activity.getResources().getDisplayMetrics().density;
        // AdSize gives a 50 dp banner here, so at a density of 2.0 the reported height is 100 px;
        // the 0.5 tolerance absorbs rounding.
        assertEquals(50 * density, AdmobLibrary.getBannerHeight(), 0.5f);
        AdView banner = Game.adViews(activity).get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        AdmobLibrary.removeOldBanner();
        assertTrue(Game.adViews(activity).isEmpty());
        assertFalse(AdmobLibrary.getIsBannerLoadSuccess());
        AdmobLibrary.requestBannerAds();
        assertTrue(waitFor(() -> count("onBannerShow") == 2));

        // Two failures in a row rebuild the banner on the second id 60 s later.
        AdService.failLoadsWith(AdRequest.ERROR_CODE_NO_FILL);
        for (int failures = 1; failures <= 2; failures++) {
            AdmobLibrary.removeOldBanner();
            AdmobLibrary.requestBannerAds();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AdService.failLoadsWith(null);
        // No request follows the loop, so this third show can only come from the delayed rebuild.
        assertTrue(waitFor(() -> count("onBannerShow") == 3));
        assertEquals(50 * density, AdmobLibrary.getBannerHeight(), 0.5f);
        // The rebuild keeps the visibility set at the start rather than resetting it.
        assertTrue(AdmobLibrary.getBannerVisible());
    }
}
