/*
 * Checks that a rewarded ad closed before its reward reports a cancel and no view, and that only a
 * show with a non-empty placement sends an analytics event.
 */
package cn.fenvotor.toolkit;

import static org.cocos2dx.cpp.ShadowAdmobLibrary.count;
import static org.cocos2dx.cpp.ShadowAdmobLibrary.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardedRulesTest {
    @Test
    public void closedBeforeRewardIsCanceledAndOnlyNonEmptyPlacementsAreTracked() throws Exception {
        Game.launch();
        assertTrue(waitFor(() -> count("onRewardedAdLoadedFinish") == 1));

        AdService.closeRewardedBeforeReward(true);
        // The empty placement here also checks that a cancel is reported without any analytics
        // event.
        AdmobLibrary.showReardedAd("");
        assertTrue(waitFor(() -> count("onRewardedAdCanceled") == 1));
        assertEquals(0, count("onRewardedAdViewed"));

        // Slot 1 is not reloaded until the main looper runs again, so both calls pass it by.
        AdmobLibrary.showReardedAd("level_end");
        AdmobLibrary.showReardedAd("");
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, events.size());
        // The event's log line names the placement, which ties the single event to the level_end
        // call.
        assertTrue(events.get(0).msg.contains("level_end"));
    }
}
