package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @Test
    public void bannerShowsAtBottomCentreAndStartsOverAfterRemoval() throws Exception {
        AppActivity activity = Game.launch().get();
        AdmobLibrary.setBannerVisible(true);
        AdmobLibrary.requestBannerAds();

        assertTrue(waitFor(() -> count("onBannerShow") == 1));
        assertTrue(AdmobLibrary.getIsBannerLoadSuccess());
        float density = activity.getResources().getDisplayMetrics().density;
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
    }
}
