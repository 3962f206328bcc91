/*
 * Checks that the activity's pause, resume and destroy reach the loaded banner once each and in
 * that order.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void activityLifecyclePausesResumesAndDestroysTheBanner() throws Exception {
        ActivityController<AppActivity> controller = Game.launch();
        AdmobLibrary.requestBannerAds();
        assertTrue(waitFor(AdmobLibrary::getIsBannerLoadSuccess));

        controller.pause().resume().destroy();

        List<String> bannerCalls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            // Each AdView log line starts with the call name followed by the unit id, so only the
            // first word is kept.
            bannerCalls.add(item.msg.split(" ")[0]);
        }
        // Only one banner exists, so any extra or reordered call breaks the exact list.
        assertEquals(List.of("pause", "resume", "destroy"), bannerCalls);
    }
}
