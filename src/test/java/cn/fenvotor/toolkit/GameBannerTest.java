/*
 * Checks that requesting the game banner while the ordinary banner shows takes that banner's
 * place, leaving one visible ad view at top centre.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameBannerTest {
    @Test
    public void gameBannerReplacesTheBannerAndShowsAtTopCentre() throws Exception {
        AppActivity activity = Game.launch().get();
        AdmobLibrary.requestBannerAds();
        assertTrue(waitFor(() -> count("onBannerShow") == 1));

        // Visibility is set before the request, so it must be applied when the game banner loads.
        AdmobLibrary.setGameBannerVisible(true);
        AdmobLibrary.requestGameBannerAd();

        assertTrue(waitFor(AdmobLibrary::getGameBannerLoadSuccess));
        List<AdView> views = Game.adViews(activity);
        // A single view means the ordinary banner was removed from the frame, not merely hidden.
        assertEquals(1, views.size());
        AdView gameBanner = views.get(0);
        assertEquals(View.VISIBLE, gameBanner.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                ((FrameLayout.LayoutParams) gameBanner.getLayoutParams()).gravity);
        // Top 0 shows that the gravity reached the layout, flush with the frame's top.
        assertEquals(0, gameBanner.getTop());
    }
}
