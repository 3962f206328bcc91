/*
 * Checks that visibility and top placement set before any banner exists are kept and applied when
 * the banner loads, and that later setters move the shown banner down to the bottom-right corner.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerPlacementTest {
    @Test
    public void placementStoredBeforeTheBannerAppliesOnLoadAndSettersMoveIt() throws Exception {
        AppActivity activity = Game.launch().get();
        AdmobLibrary.setBannerVisible(false);
        AdmobLibrary.setBannerIsTop(true);
        // With no banner yet, the getter still reports bottom, although the stored top value takes
        // effect once the banner loads.
        assertFalse(AdmobLibrary.getBannerIsTop());

        AdmobLibrary.requestBannerAds();
        assertTrue(waitFor(AdmobLibrary::getIsBannerLoadSuccess));
        // Idle so that view changes posted to the main looper after the load have run before the
        // banner is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        AdView banner = Game.adViews(activity).get(0);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(AdmobLibrary.getBannerVisible());
        assertTrue(AdmobLibrary.getBannerIsTop());

        AdmobLibrary.setBannerVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(AdmobLibrary.getBannerVisible());
        assertEquals(0, banner.getTop());

        // Value 2 selects right alignment, as the RIGHT gravity asserted below shows.
        AdmobLibrary.setHorizontalAlignment(2);
        AdmobLibrary.setBannerIsTop(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The bottom edge at the parent's height shows that the new gravity reached the layout,
        // not only the params.
        assertEquals(((View) banner.getParent()).getHeight(), banner.getBottom());
        assertFalse(AdmobLibrary.getBannerIsTop());
    }
}
