/*
 * Checks that launching AppActivity alone, with no call from the test, starts the ad SDK and loads
 * rewarded ads.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appActivityStartsTheAdsAndBothRewardedSlotsLoad() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertEquals("org.cocos2dx.cpp", activity.getPackageName());
        // Only setup ran before this, so the rewarded load must be started from the activity's
        // onCreate.
        assertTrue(waitFor(AdmobLibrary::isRewardedAdLoaded));
    }
}
