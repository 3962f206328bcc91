/*
 * Wraps the Google Mobile Ads SDK for a cocos2d-x game activity, keeping all state in static
 * fields: a main banner, a second top-anchored game banner, one interstitial and two
 * rewarded-video slots. initData stores the activity and container, sets the unit IDs and starts
 * SDK initialization. Once any adapter reports READY, isAdmobInitFinish is set and both rewarded
 * slots begin loading; many public entry points return early until then. Loads and view changes
 * are posted to the UI thread, and results reach the native game code through runOnGLThread.
 * Failed loads retry on Timer threads after fixed delays, switching to secondary unit IDs where
 * one is set.
 */
package cn.fenvotor.toolkit;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class AdmobLibrary {
    /**
     * Main banner view, built in impRequestBannerAd and added to m_frameTarget. It is null before
     * the first request, after removeOldBanner, after the failure cap in onAdFailedToLoad and
     * after onDestroy.
     */
    private static AdView mBannerAdView;
    /**
     * Slot 1 rewarded ad, loaded from mFirstVideoId by requestRewardedAds. Each request replaces
     * it with a new instance.
     */
    private static RewardedAd mAdmobVideoAd;//激励视频
    /**
     * Banner height in pixels, taken from the loaded ad size on the first load of each banner
     * view.
     */
    private static float m_BannerHeight;

    //true after the rewarded video finished loading, otherwise false.
    private static boolean mIsRewardedVideoLoaded;
    //true once the user earned the reward, reset when the rewarded ad is closed.
    private static boolean mIsRewardedVideoWatched;


    /**
     * Horizontal half of the banner gravity. setBannerIsTop and setHorizontalAlignment OR it with
     * TOP or BOTTOM; impRequestBannerAd does not read it and always starts a new view centered.
     */
    private static int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
    ///banners
    private static boolean m_bannerVisible;
    /**
     * Set as soon as a banner request starts, not when it finishes, so requestBannerAds runs only
     * once. Only removeOldBanner clears it.
     */
    private static boolean isRequestBannerFinish = false;
    //记录加载失败次数
    private static int m_BannerLoadTimes;

    //是否使用第二条广告ID
    private static boolean m_isSecondaryBannerUsed;
    /**
     * Edge the game wants the banner on; getBannerIsTop reports it only after init and a banner
     * request.
     */
    private static boolean m_isBannerAtTop;

    //标记广告是否已经加载完成
    private static boolean isBannerAdLoadFinish = true;
    /**
     * Cleared when an interstitial or slot 1 rewarded load starts, and set again when that load
     * succeeds or ends its failure path.
     */
    private static boolean isAllAdsLoadFinish = true;
    /**
     * True for a whole interstitial load cycle, including the 60 s wait before the secondary-unit
     * retry, so requestFullAds cannot start an overlapping cycle.
     */
    private static boolean isRequestFullAdsLoad;
    private static boolean isRequestVideoAdsLoad;

    //最大请求广告次数
    private static int MAX_LOAD_BANNER_TRY_TIMES = 5;

    ///fulls
    private static InterstitialAd m_InterstitalAd;
    /**
     * True while a loaded interstitial is waiting to be shown. requestFullAds skips while it is
     * set, and doShowFullAd clears it.
     */
    private static boolean m_isFullAdFinished;

    /**
     * First-load latch for the current banner view. Later onAdLoaded calls, such as refreshes,
     * skip layout, height and onBannerShow. It is reset by removeOldBanner.
     */
    private static boolean m_isBannerLoaded;
    //banner loaded successfully
    private static boolean m_isBannerLoadedSuccess;
    /**
     * Selects the unit ID for the next interstitial load. It is set after the primary unit fails,
     * and reset by requestFullAds and doShowFullAd.
     */
    private static boolean m_isSecondaryFullUsed;
    //when Full total fail times reach MAX_FULL_TOTAL_FAIL_TIMES, don't request full ads any more
    private static int MAX_FULL_TOTAL_FAIL_TIMES = 5;
    /**
     * Counts failed load cycles, not single attempts: a cycle fails when the secondary unit fails,
     * or when the primary fails and no secondary ID is set. A successful load resets it to 0.
     */
    private static int m_FullTotalFailTimes;


    /**
     * Set once, in the initialization callback, when at least one adapter is READY. Nothing in
     * this class clears it.
     */
    private static boolean isAdmobInitFinish;

    /**
     * For Admob
     */
    private static String mFirstFullId = "";
    /**
     * Unit IDs assigned in initData. An empty primary banner, interstitial or video ID makes the
     * matching request method return without loading.
     */
    private static String mFirstBannerId = "";
    private static String mFirstVideoId = "";
    private static String mSecondFullId = "";
    private static String mSecondBannerId = "";
    private static String mSecondVideoId = "";
    ////////////////////////////////GameBanner////////////////////////////
    private static String mGameBannerId = "";
    /**
     * Game banner view, placed at the top center of mGameframeTarget.
     */
    private static AdView mGameBannerAdView;
    /**
     * First-load latch for the game banner; onAdLoaded applies layout and visibility only while it
     * is false.
     */
    private static boolean mGameBannerLoaded;
    private static FrameLayout mGameframeTarget;
    /**
     * Guards requestGameBannerAd against overlapping requests. It is cleared on load, on failure
     * and in removeOldBanner.
     */
    private static boolean mGameBannerLoading;
    //game banner loaded successfully
    private static boolean mGameBannerLoadSuccess;
    /**
     * Layout params of the game banner view.
     */
    private static FrameLayout.LayoutParams mGamelayoutInfo;
    /**
     * Visibility the game wants for the game banner, applied on its first load.
     */
    private static boolean mGamebannerVisible;

    //////new video ad

    private static RewardedAd preAdmobVideoAd;
    /**
     * Slot 2 state: preAdIsLoaded is set on a successful load and cleared on close; preAdIsLoading
     * blocks overlapping preloads.
     */
    static boolean preAdIsLoaded, preAdIsLoading;
    /**
     * Which slot was shown last (1 or 2). onRewardedAdClosed uses it to reload only that slot.
     */
    static int curShowAd;


    /**
     * Container that both banner views are added to; initData sets it and mGameframeTarget to the
     * same layout.
     */
    private static FrameLayout m_frameTarget;
    /**
     * Layout params of the current main banner. updateLayout does nothing while this is null.
     */
    private static FrameLayout.LayoutParams m_layoutInfo;
    /**
     * Used without null checks by most methods, so initData must run before them.
     */
    private static AppActivity mAppActivity;

    /**
     * Entry point from the activity: stores the activity and container, assigns all unit IDs, then
     * starts SDK initialization. Both banners share the same container.
     */
    public static void initData(AppActivity act, FrameLayout frameTarget) {
        mAppActivity = act;
        m_frameTarget = frameTarget;
        mGameframeTarget = frameTarget;

        //--- for advertising
        AdmobLibrary.mFirstBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";
        AdmobLibrary.mSecondBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";

        AdmobLibrary.mFirstFullId = "YOUR_ADMOB_FULL_UNIT_ID";
        AdmobLibrary.mSecondFullId = "YOUR_ADMOB_FULL_UNIT_ID";

        AdmobLibrary.mFirstVideoId = "YOUR_ADMOB_VIDEO_UNIT_ID";
        AdmobLibrary.mSecondVideoId = "YOUR_ADMOB_VIDEO_UNIT_ID";

        AdmobLibrary.mGameBannerId = "YOUR_ADMOB_GAME_BANNER_UNIT_ID";

        initializeMobileAds();
    }

    private static void initializeMobileAds() {

        // MobileAds.initialize is posted to the UI thread; the completion listener below runs
        // later and starts the rewarded loads.
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MobileAds.initialize(mAppActivity,
                        new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                                // A single READY adapter is enough to mark init finished; the loop
                                // stops at the first one.
                                for (Map.Entry<String, AdapterStatus> entry :
                                        statusMap.entrySet()) {
                                    if (entry.getValue().getInitializationState() == AdapterStatus.State.READY) {
                                        isAdmobInitFinish = true;
                                        break;
                                    }
                                }

                                Log.d("Hello MobileAds", "MobileAds onInitializationComplete:" + isAdmobInitFinish);
                                // With no READY adapter the flag stays false, and nothing in this
                                // class starts initialization again.
                                if (!isAdmobInitFinish) {
                                    return;
                                }
                                // Schedules the slot 1 load 500 ms from now.
                                DelayRequestHandler();

                                // Slot 2 preload, also after 500 ms; preLoadRewardedAd posts its
                                // own work to the UI thread.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        preLoadRewardedAd();

                                    }
                                }, 500);
                            }
                        }
                );
            }
        });
    }

    /**
     * Stores the flag before the guard, so a banner that loads later still picks up the requested
     * visibility. Hiding uses GONE so the banner takes no layout space.
     */
    public static void setBannerVisible(boolean aVisible) {
        m_bannerVisible = aVisible;
        if (!isAdmobInitFinish || !isRequestBannerFinish || mBannerAdView == null)
            return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because removeOldBanner or the failure teardown may null the field
                // before this posted runnable runs.
                if (null != mBannerAdView) {
                    if (!m_bannerVisible) {
                        mBannerAdView.clearAnimation();
                    }
                    mBannerAdView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }


    /**
     * Same pattern as setBannerVisible for the game banner. It checks only init and view
     * existence, not a request flag.
     */
    public static void setGameBannerVisible(boolean aVisible) {
        mGamebannerVisible = aVisible;
        if (!isAdmobInitFinish)
            return;
        if (mGameBannerAdView == null)
            return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != mGameBannerAdView) {
                    if (!mGamebannerVisible) {
                        mGameBannerAdView.clearAnimation();
                    }
                    mGameBannerAdView.setVisibility(mGamebannerVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Reports false until init has finished and a banner request has started, whatever the stored
     * flag says.
     */
    public static boolean getBannerVisible() {
        boolean result = false;
        if (isAdmobInitFinish && isRequestBannerFinish) {
            result = m_bannerVisible;
            Log.i("Hello Banner", "BannerVisible = " + m_bannerVisible);
        }

        return result;
    }

    /**
     * Returns 0.0f until init has finished and a banner request has started. After that it returns
     * the height recorded by the last first-load, which stays 0.0f until a banner has loaded.
     */
    public static float getBannerHeight() {

        float result = 0.0f;
        if (isAdmobInitFinish && isRequestBannerFinish) {
            result = m_BannerHeight;
            Log.i("Hello Banner", "BannerHeight = " + m_BannerHeight);
        }
        return result;
    }

    /**
     * Reports false until init has finished and a banner request has started.
     */
    public static boolean getBannerIsTop() {
        boolean result = false;
        if (isAdmobInitFinish && isRequestBannerFinish) {
            result = m_isBannerAtTop;
        }
        return result;
    }

    /**
     * Stores the edge before the guard, so the first load of a later banner reads it in
     * onAdLoaded.
     */
    public static void setBannerIsTop(boolean aTop) {
        m_isBannerAtTop = aTop;
        Log.d("Hello", "setBannerIsTop: " + m_isBannerAtTop);
        if (!isAdmobInitFinish || !isRequestBannerFinish || mBannerAdView == null)
            return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilds the gravity from scratch rather than ORing into the old value. For
                // example, CENTER_HORIZONTAL (0x01) with TOP (0x30) gives 0x31.
                m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
            }
        });
    }

    /**
     * Codes: 0 left, 1 center, 2 right, 3 fill. Any other code keeps the previous horizontal
     * gravity but still rebuilds the layout with the current edge.
     */
    public static void setHorizontalAlignment(final int aAlignment) {
        if (!isAdmobInitFinish || !isRequestBannerFinish)
            return;

        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (aAlignment) {
                    case 1:
                        // Gravity.CENTER is 0x11, and its vertical bit 0x10 is already part of TOP
                        // (0x30) and BOTTOM (0x50). So CENTER|TOP is 0x31, the same as
                        // CENTER_HORIZONTAL|TOP.
                        m_HorizontalPos = Gravity.CENTER;
                        break;
                    case 0:
                        m_HorizontalPos = Gravity.LEFT;
                        updateLayout(m_layoutInfo);
                        break;
                    case 2:
                        m_HorizontalPos = Gravity.RIGHT;
                        break;
                    case 3:
                        m_HorizontalPos = Gravity.FILL_HORIZONTAL;
                        break;
                }

                m_layoutInfo.gravity = (m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM));
                updateLayout(m_layoutInfo);
            }
        });
    }

    /**
     * Starts the main banner once per view lifetime. It is skipped before init, while a request is
     * already started, on listed devices at API 19, 23 or 27, or without a primary ID.
     */
    public static void requestBannerAds() {
        if (!isAdmobInitFinish)
            return;
        if (isRequestBannerFinish)
            return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && isExcludedDevice())
            return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isLe2Phone())
            return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isNewExcludedDevice())
            return;
        // Both tests check for an empty string.
        if (mFirstBannerId.equals("") || mFirstBannerId.isEmpty())
            return;

        // Marked before the post, so a second call made before the UI thread runs
        // impRequestBannerAd returns early.
        isRequestBannerFinish = true;
        isBannerAdLoadFinish = false;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobLibrary.impRequestBannerAd();
            }
        });

    }

    /**
     * Runs on the UI thread, from requestBannerAds or from the 60 s retry in
     * DelayRequestBannerHandler. It builds a new view each time, using the unit ID chosen by
     * m_isSecondaryBannerUsed.
     */
    private static void impRequestBannerAd() {

        String logTag = "Hello Banner";
        Log.e(logTag, "start load banner! isFirstBanner:" + !m_isSecondaryBannerUsed);

        // removeOldBanner discards the game banner view as well as the current main banner, and
        // clears isRequestBannerFinish.
        removeOldBanner();
        // Set again because removeOldBanner has just cleared it.
        isRequestBannerFinish = true;
        mBannerAdView = new AdView(mAppActivity);
        mBannerAdView.setAdUnitId(m_isSecondaryBannerUsed ? mSecondBannerId : mFirstBannerId);
        // Adaptive width from the screen; see getAdSize.
        AdSize adSize = getAdSize(false);
        mBannerAdView.setAdSize(adSize);

        m_layoutInfo = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );

        m_layoutInfo.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mBannerAdView.setLayoutParams(m_layoutInfo);
        m_frameTarget.addView(mBannerAdView);
        // Kept hidden until onAdLoaded applies the requested visibility.
        mBannerAdView.setVisibility(View.GONE);
        mBannerAdView.setAdListener(new AdListener() {
            // May run again for later loads of the same view; m_isBannerLoaded keeps layout,
            // height and onBannerShow to the first one. The failure counter is reset on every
            // load.
            @Override
            public void onAdLoaded() {
                //请求成功时第一次展示
                m_BannerLoadTimes = 0;
                if (!m_isBannerLoaded) {
                    m_isBannerLoaded = true;
                    mAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("Hello Banner", String.format("banner recv for unit id: %s !", mBannerAdView.getAdUnitId()));
                            if (null != m_layoutInfo) {
                                // ORs the requested edge into the gravity set at creation, then
                                // applies the game's visibility flag.
                                m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                                mBannerAdView.setLayoutParams(m_layoutInfo);
                                mBannerAdView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
                            }
                            m_isBannerLoadedSuccess = true;
                            // Pixel height is recorded before onBannerShow, so the game can read
                            // it through getBannerHeight when notified.
                            m_BannerHeight = mBannerAdView.getAdSize().getHeightInPixels(mAppActivity);
                            int width=mBannerAdView.getAdSize().getWidthInPixels(mAppActivity);
                            Log.e("banner",m_BannerHeight + "width="+width);

                            // onBannerShow is native game code, so it is posted to the GL thread.
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onBannerShow();
                                }
                            });
                        }
                    });
                }
                isBannerAdLoadFinish = true;
            }

            // The reason is only logged. Trace: the 1st failure does nothing; the 2nd switches to
            // the secondary ID, if one is set, and rebuilds the view in 60 s. The counter carries
            // over to the new view, and the 6th failure tears the view down.
            @Override
            public void onAdFailedToLoad(int error) {
                String reason = "??????";
                switch (error) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        reason = "Internal error";
                        break;

                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        reason = "Invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        reason = "Network Error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        reason = "No fill";
                        break;
                    default:
                        break;
                }

                Log.e(logTag, "banner onAdFailedToLoad->reason:" + reason);
                // Set before the retry logic; DelayRequestBannerHandler clears it again when it
                // schedules a retry.
                isBannerAdLoadFinish = true;
                //失败两次后切换到第二条广告ID,60秒后重新请求
                m_BannerLoadTimes++;
                if (m_BannerLoadTimes >= 2 && !m_isSecondaryBannerUsed && !mSecondBannerId.equals("") && !mSecondBannerId.isEmpty()) {
                    m_isSecondaryBannerUsed = true;
                    DelayRequestBannerHandler();
                }
                // Past the cap the view is removed and nulled, but isRequestBannerFinish stays
                // true, so requestBannerAds keeps returning early.
                if (m_BannerLoadTimes > MAX_LOAD_BANNER_TRY_TIMES) {
                    if (null != mBannerAdView) {
                        mBannerAdView.setAdListener(null);
                        m_frameTarget.removeView(mBannerAdView);
                        mBannerAdView.destroy();
                        mBannerAdView = null;
                    }
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }


        });
        // Load results arrive in the listener set above.
        mBannerAdView.loadAd(getAdRequest());
    }

    /**
     * Runs on the UI thread, from requestGameBannerAd or the 60 s retry. It first calls
     * removeOldBanner, which also removes the main banner view and resets its flags. The new view
     * starts hidden at the top center.
     */
    static void impRequestGameBannerAd() {
        String logTag = "Hello GameBanner";
        Log.e(logTag, "start Game load banner!");

        removeOldBanner();
        mGameBannerAdView = new AdView(mAppActivity);
        mGameBannerAdView.setAdUnitId(mGameBannerId);
        mGameBannerAdView.setAdSize(getAdSize(true));

        mGamelayoutInfo = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );

        mGamelayoutInfo.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mGameBannerAdView.setLayoutParams(mGamelayoutInfo);
        mGameframeTarget.addView(mGameBannerAdView);
        mGameBannerAdView.setVisibility(View.GONE);

        mGameBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Layout and visibility are applied only on the first load. The success and
                // loading flags are updated on every load.
                if (!mGameBannerLoaded) {
                    mGameBannerLoaded = true;
                    mAppActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(logTag, String.format("banner recv for unit id: %s !", mGameBannerAdView.getAdUnitId()));
                            if (null != mGamelayoutInfo) {
                                mGamelayoutInfo.gravity = mGamelayoutInfo.gravity | Gravity.TOP;
                                mGameBannerAdView.setLayoutParams(mGamelayoutInfo);
                                mGameBannerAdView.setVisibility(mGamebannerVisible ? View.VISIBLE : View.GONE);
                            }
                        }
                    });
                }
                mGameBannerLoadSuccess = true;
                mGameBannerLoading = false;
            }

            // Clears the success flag and re-requests through requestGameBannerAd after 60 s.
            // Unlike the main banner, there is no failure cap, so this repeats for every failure.
            @Override
            public void onAdFailedToLoad(int error) {
                mGameBannerLoadSuccess = false;
                String reason = "??????";
                switch (error) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        reason = "Internal error";
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        reason = "Invalid request";
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        reason = "Network Error";
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        reason = "No fill";
                        break;
                    default:
                        break;
                }

                Log.e(logTag, "banner onAdFailedToLoad->reason:" + reason);
                mGameBannerLoading = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mAppActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AdmobLibrary.requestGameBannerAd();
                            }
                        });
                    }
                }, 60000);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }


        });
        mGameBannerAdView.loadAd(getAdRequest());
    }

    /**
     * No init check here. The loading flag is set before posting, so repeated calls before the
     * view is built return early.
     */
    public static void requestGameBannerAd() {
        if (mGameBannerLoading)
            return;

        mGameBannerLoading = true;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobLibrary.impRequestGameBannerAd();
            }
        });
    }

    public static boolean getGameBannerLoadSuccess() {
        return mGameBannerLoadSuccess;
    }

    /**
     * One-shot Timer: after 60000 ms (60 s) it rebuilds the main banner on the UI thread through
     * impRequestBannerAd.
     */
    private static void DelayRequestBannerHandler() {
        isBannerAdLoadFinish = false;
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdmobLibrary.impRequestBannerAd();
                    }
                });
            }
        }, 60000);
    }

    /**
     * Does nothing until a banner has created m_layoutInfo. Callers pass m_layoutInfo itself, so
     * setting it again makes the view lay out with the new gravity.
     */
    private static void updateLayout(FrameLayout.LayoutParams params) {

        if (m_layoutInfo == null) return;

        if (null != mBannerAdView) {
            mBannerAdView.setLayoutParams(params);
        }
    }


    public static boolean getIsBannerLoadSuccess() {
        return m_isBannerLoadedSuccess;
    }

    /**
     * Starts an interstitial load cycle, always from the primary unit. It is skipped before init,
     * while a cycle is running, after the failure cap, on listed devices, while an ad is already
     * waiting, or without a primary ID.
     */
    public static void requestFullAds() {
        if (!isAdmobInitFinish)
            return;
        if (isRequestFullAdsLoad)
            return;
        // The counter resets only on a successful load, which this check now blocks, so after 5
        // failed cycles no more interstitials are requested in this process.
        if (m_FullTotalFailTimes >= MAX_FULL_TOTAL_FAIL_TIMES) {
            Log.i("Hello Full", "Match the full ads total fail times!");
            return;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && isExcludedDevice())
            return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isLe2Phone())
            return;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && isNewExcludedDevice())
            return;

        if (m_isFullAdFinished || mFirstFullId.equals("") || mFirstFullId.isEmpty())
            return;

        m_isSecondaryFullUsed = false;
        isRequestFullAdsLoad = true;
        Log.i("Hello Full", "doRequestFullAd");
        impRequestFullAd();
    }

    /**
     * Called from requestFullAds and from the secondary retry. The unit ID is read when the posted
     * runnable runs, so m_isSecondaryFullUsed at that moment decides it.
     */
    private static void impRequestFullAd() {

        if (null == mAppActivity)
            return;
        isAllAdsLoadFinish = false;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_InterstitalAd == null) {
                    m_InterstitalAd = new InterstitialAd(mAppActivity);
                } else {
                    // The old instance's listener is detached first, so its late callbacks cannot
                    // change the shared flags.
                    m_InterstitalAd.setAdListener(null);
                    m_InterstitalAd = new InterstitialAd(mAppActivity);
                }
                m_InterstitalAd.setAdListener(new AdListener() {
                    // Ends the cycle: the failure count goes to 0, the ad is marked ready and new
                    // requests are allowed again.
                    @Override
                    public void onAdLoaded() {

                        Log.i("Hello Full", "full onAdLoaded " + (m_isSecondaryFullUsed ? "Second" : "First"));
                        m_FullTotalFailTimes = 0;
                        isAllAdsLoadFinish = true;
                        m_isFullAdFinished = true;
                        isRequestFullAdsLoad = false;

                    }

                    // Trace: if the primary fails and a secondary ID is set, it switches and
                    // retries in 60 s while the cycle flag stays true. If the secondary then
                    // fails, the count goes up by 1 and the cycle ends. If the primary fails with
                    // no secondary ID, the count goes up by 1 and the cycle ends.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        String reason = "??????";
                        m_isFullAdFinished = false;

                        // Tested before the block below sets m_isSecondaryFullUsed, so a primary
                        // failure is never counted here as well.
                        if (m_isSecondaryFullUsed) {
                            m_FullTotalFailTimes++;
                            isAllAdsLoadFinish = true;
                            isRequestFullAdsLoad = false;
                        }
                        switch (errorCode) {
                            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                                reason = "Internal error";
                                break;

                            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                                reason = "Invalid request";
                                break;
                            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                                reason = "Network Error";
                                break;
                            case AdRequest.ERROR_CODE_NO_FILL:
                                reason = "No fill";
                                break;
                            default:
                                break;
                        }
                        Log.e("Hello Full", "full onAdFailedToLoad->reason:" + reason);
                        if (!m_isSecondaryFullUsed) {
                            if (mSecondFullId.equals("") || mSecondFullId.isEmpty()) {
                                m_FullTotalFailTimes++;
                                isAllAdsLoadFinish = true;
                                isRequestFullAdsLoad = false;
                            } else {
                                m_isSecondaryFullUsed = true;

                                Log.i("Hello Full", "change to secondary full unit ...");
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {

                                        if (null != mAppActivity) {
                                            mAppActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AdmobLibrary.impRequestFullAd();
                                                }
                                            });
                                        }
                                    }
                                }, 60000);
                            }
                        }
                    }

                    // The game learns the interstitial is gone only through onInterstitialClosed,
                    // posted to the GL thread.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (null != mAppActivity) {
                            mAppActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    onInterstitialClosed();
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
                m_InterstitalAd.setAdUnitId(m_isSecondaryFullUsed ? mSecondFullId : mFirstFullId);
                m_InterstitalAd.loadAd(getAdRequest());
            }
        });
    }

    /**
     * When nothing can be shown (no init, no loaded ad, or the SDK says not loaded),
     * onInterstitialClosed is sent right away so the game does not wait. After a real show it
     * comes from the listener's onAdClosed.
     */
    public static void doShowFullAd() {
        if (!isAdmobInitFinish) {
            if (null != mAppActivity) {
                mAppActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onInterstitialClosed();
                    }
                });
            }
            return;
        }


        if (!m_isFullAdFinished) {
            Log.i("Hello Full", "no full ad");
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onInterstitialClosed();
                }
            });
            return;
        }

        if (null != mAppActivity && m_InterstitalAd != null) {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (m_InterstitalAd.isLoaded()) {
                        m_InterstitalAd.show();
                    } else {
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onInterstitialClosed();
                            }
                        });
                    }
                }

            });
        }
        // Cleared right after posting the show, so the next requestFullAds can start a fresh load.
        // The posted runnable reads only m_InterstitalAd.
        m_isFullAdFinished = false;
        m_isSecondaryFullUsed = false;
        isRequestFullAdsLoad = false;
    }

    /**
     * Every load uses a default request with no extras.
     */
    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * True only between a successful interstitial load and the next doShowFullAd.
     */
    public static boolean isFullAdLoaded() {
        return m_isFullAdFinished;
    }


    /**
     * Slot 1 loader. isRequestVideoAdsLoad is set here and cleared by mAdmobListener on load or
     * failure. A failure does not retry by itself; the next try comes from DelayRequestHandler
     * after a show that finds no ad ready or a slot 1 close.
     */
    public static void requestRewardedAds() {
        if (!isAdmobInitFinish)//没有初始化完成
            return;

        if (isRequestVideoAdsLoad)//正在加载
            return;

        if (mIsRewardedVideoLoaded)//已经加载完成
            return;

        Log.e("Hello Reward", "Rewarded Ads[Admob] loadAdmobRewardedAd...");

        if (mFirstVideoId.equals("") || mFirstVideoId.isEmpty()) {
            return;
        }

        isAllAdsLoadFinish = false;
        isRequestVideoAdsLoad = true;
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Drops the previous slot 1 instance; the result of the new load arrives in
                    // mAdmobListener.
                    mAdmobVideoAd = null;
                    mAdmobVideoAd = new RewardedAd(mAppActivity, mFirstVideoId);
                    mAdmobVideoAd.loadAd(getAdRequest(), mAdmobListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Slot 2 loader. It has no init or empty-ID check, and is guarded only by preAdIsLoading. On
     * failure it just clears the loading flag; the next try comes from a slot 2 close or from a
     * show that finds no ad ready.
     */
    public static void preLoadRewardedAd() {
        if (preAdIsLoading)
            return;

        preAdIsLoading = true;
        Log.e("Hello Reward", "缓存视频");
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new instance replaces the previous slot 2 ad; preAdIsLoaded is not cleared
                // here.
                preAdmobVideoAd = new RewardedAd(mAppActivity, mSecondVideoId);
                RewardedAdLoadCallback preAdmobListener = new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded() {
                        preAdIsLoaded = true;
                        preAdIsLoading = false;
                        Log.e("Hello Reward", "缓存视频成功");
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(int errorCode) {
                        //加载失败
                        Log.e("Hello Reward", "缓存视频失败");
                        preAdIsLoading = false;
                    }
                };

                preAdmobVideoAd.loadAd(new AdRequest.Builder().build(), preAdmobListener);
            }
        });
    }

    /**
     * Posts requestRewardedAds to the UI thread after the delay; that method's own guards decide
     * whether a load actually starts.
     */
    private static void DelayRequestHandler() {
        //500毫秒后再次请求一个新的
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                mAppActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdmobLibrary.requestRewardedAds();
                    }
                });
            }
        }, 500);

    }


    /**
     * Shared show callback for both slots. onUserEarnedReward sets the watched flag, and the close
     * handler uses it to choose between viewed and canceled, then reloads the slot that was shown.
     */
    private static RewardedAdCallback mRewardAdCallback = new RewardedAdCallback() {
        @Override
        public void onRewardedAdOpened() {

        }

        @Override
        public void onRewardedAdClosed() {
            Log.e("Hello Reward", "Rewarded Ads[Admob] onRewardedVideoAdClosed");

            // The runnable is chosen while the flag still holds this showing's result; the reset
            // below does not affect it because neither runnable reads the flag.
            mAppActivity.runOnGLThread(mIsRewardedVideoWatched ? new Runnable() {
                @Override
                public void run() {
                    onRewardedAdViewed();
                }
            } : new Runnable() {
                @Override
                public void run() {
                    onRewardedAdCanceled();
                }
            });


            mIsRewardedVideoWatched = false;

            // For slot 1, mIsRewardedVideoLoaded was cleared at show time, so the delayed
            // requestRewardedAds proceeds. For slot 2, preAdIsLoaded is cleared and a fresh
            // preload starts after 500 ms.
            if (curShowAd == 1)
                DelayRequestHandler();
            else {
                preAdIsLoaded = false;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        preLoadRewardedAd();
                    }
                }, 500);
            }
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            //RV观看完毕
            mIsRewardedVideoWatched = true;
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {

        }
    };

    /**
     * Tries slot 1 if the SDK reports it loaded, otherwise slot 2 if preAdIsLoaded. If neither is
     * ready it reports canceled at once and schedules reloads of both slots. The placement event
     * is tracked only when slot 1 was not ready.
     */
    public static void showReardedAd(final String avPlacementPoint) {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdmobVideoAd != null && mAdmobVideoAd.isLoaded()) {
                    // Cleared before showing, so isRewardedAdLoaded stops counting slot 1 and the
                    // reload after close is not blocked.
                    mIsRewardedVideoLoaded = false;
                    curShowAd = 1;
                    try {
                        mAdmobVideoAd.show(mAppActivity, mRewardAdCallback);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The SDK's isLoaded is only logged; the decision below uses preAdIsLoaded.
                    Log.e("Hello Reward", "展示广告" + (preAdmobVideoAd != null && preAdmobVideoAd.isLoaded()));
                    if (preAdmobVideoAd != null && preAdIsLoaded) {
                        curShowAd = 2;
                        try {
                            preAdmobVideoAd.show(mAppActivity, mRewardAdCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                preLoadRewardedAd();
                            }
                        }, 500);


                        mIsRewardedVideoLoaded = false;
                        mIsRewardedVideoWatched = false;

                        // Cleared so the DelayRequestHandler call below is not blocked by an
                        // earlier load that never reported back.
                        isRequestVideoAdsLoad = false;
                        mAppActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                onRewardedAdCanceled();
                            }
                        });


                        DelayRequestHandler();
                    }

                    // An empty placement is not tracked.
                    if (!avPlacementPoint.equals("") && !avPlacementPoint.isEmpty())
                        FirebaseAnalyticsLibrary.trackEvent(avPlacementPoint);
                }
            }
        });
    }

    /**
     * True if either slot is ready. Slot 1 is counted from load until its show starts; slot 2 from
     * load until its close.
     */
    public static boolean isRewardedAdLoaded() {
        return mIsRewardedVideoLoaded || preAdIsLoaded;
    }

    /**
     * Each view has its listener detached before it is removed and destroyed, so no callback
     * touches the destroyed view. Main banner flags are reset so requestBannerAds can run again;
     * for the game banner only the loading flag is reset.
     */
    public static void removeOldBanner() {

        if (null != mBannerAdView) {
            mBannerAdView.setAdListener(null);

            m_frameTarget.removeView(mBannerAdView);
            mBannerAdView.destroy();
            mBannerAdView = null;
            isRequestBannerFinish = false;
            m_isBannerLoaded = false;
            m_isBannerLoadedSuccess = false;
        }

        if (null != mGameBannerAdView) {
            mGameBannerAdView.setAdListener(null);

            mGameframeTarget.removeView(mGameBannerAdView);
            mGameBannerAdView.destroy();
            mGameBannerAdView = null;
            mGameBannerLoading = false;
        }
    }

    /**
     * Releases both banner views and detaches the interstitial listener, so no interstitial
     * callback runs afterwards.
     */
    public static void onDestroy() {
        // Does nothing if initialization never found a READY adapter.
        if (!isAdmobInitFinish)
            return;

        if (mBannerAdView != null) {
            mBannerAdView.destroy();
            mBannerAdView = null;
        }

        if (mGameBannerAdView != null) {
            mGameBannerAdView.destroy();
            mGameBannerAdView = null;
        }

        if (m_InterstitalAd != null) {
            m_InterstitalAd.setAdListener(null);
            m_InterstitalAd = null;
        }
    }

    /**
     * Only the main banner is paused; the game banner view is left running.
     */
    public static void onPause() {
        if (!isAdmobInitFinish)
            return;
        if (mBannerAdView != null) {
            mBannerAdView.pause();
        }


    }

    /**
     * Mirrors onPause: only the main banner is resumed.
     */
    public static void onResume() {
        if (!isAdmobInitFinish)
            return;
        if (mBannerAdView != null) {
            mBannerAdView.resume();
        }

    }

    /**
     * Converts the display width in pixels to dp by dividing by density; for example, 1080 px at
     * density 3.0 gives 360. The SDK picks the height for that width in the current orientation.
     * The game flag is only logged, so both banners get the same size.
     */
    private static AdSize getAdSize(boolean game) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mAppActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        Log.e("Game banner", "adWidth" + adWidth + "  " + game);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mAppActivity, adWidth);
    }

    /**
     * Matches when a listed entry contains the lowercased Build.DEVICE as a substring. For
     * example, "LE_ZL1" becomes "le_zl1" and matches, while a longer name such as "le_x2_na_pro"
     * matches none, because no entry contains it.
     */
    private static boolean isLe2Phone() {
        String[] phoneModelArr = new String[]{"le_x2_na", "le_s2_ww", "le_zl1", "le_zl0", "le_x2"};
        String currentModel = Build.DEVICE.toLowerCase();

        for (int i = 0; i < phoneModelArr.length; i++) {
            if (phoneModelArr[i].contains(currentModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same substring test as isLe2Phone with a longer list; callers use it only on API 19.
     */
    private static boolean isExcludedDevice() {
        String[] phoneModelArr = new String[]{"galaxy tab4 7.0", "galaxy core", "galaxy core 2",
                "galaxy grand2", "tab 2 a7-30hc", "galaxy note 8.0",
                "l90", "galaxy note2", "galaxy ace4",
                "galaxy tab3v 7.0", "chc-u23",
                "galaxy s4 mini", "mediapad", "galaxy tab3 7.0", "l20"};
        String currentModel = Build.DEVICE.toLowerCase();

        for (int i = 0; i < phoneModelArr.length; i++) {
            if (phoneModelArr[i].contains(currentModel)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Case-insensitive exact match of Build.DEVICE against a fixed list; callers use it only on
     * API 27. Any exception is swallowed and counts as no match.
     */
    private static boolean isNewExcludedDevice() {
        try {
            String currentModel = Build.DEVICE.toLowerCase();
            Log.e("Hello Banner and Full", currentModel);
            if (currentModel.equalsIgnoreCase("1816") ||
                    currentModel.equalsIgnoreCase("1820") ||
                    currentModel.equalsIgnoreCase("1812") ||
                    currentModel.equalsIgnoreCase("1801") ||
                    currentModel.equalsIgnoreCase("1724") ||
                    currentModel.equalsIgnoreCase("ZB500KL")) {
                return true;
            }

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Load callback for slot 1 only. On success it clears the request flag and notifies the game
     * on the GL thread. On failure it only clears the flags and logs; the game is not told.
     */
    private static RewardedAdLoadCallback mAdmobListener = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            //加载成功
            Log.e("Hello Reward", "Rewarded Ads[Admob] onRewardedVideoAdLoaded!");
            mIsRewardedVideoLoaded = true;
            isAllAdsLoadFinish = true;
            isRequestVideoAdsLoad = false;
            mAppActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardedAdLoadedFinish();
                }
            });

        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            //加载失败
            String reason = "UnKnown";
            isAllAdsLoadFinish = true;
            isRequestVideoAdsLoad = false;
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    reason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    reason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    reason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    reason = "No fill";
                    break;
                default:
                    break;
            }

            Log.e("Hello Reward", "Rewarded Ads[Admob] onRewardedVideoAdFailedToLoad, error: " + reason);
        }
    };

    /**
     * Native callbacks into the game code; every call site in this class posts them through
     * runOnGLThread.
     */
    public static native void onInterstitialClosed();

    /**
     * Sent after the first load of each main banner view, once the height has been recorded.
     */
    public static native void onBannerShow();

    /**
     * Sent on close when onUserEarnedReward fired during that showing.
     */
    public static native void onRewardedAdViewed();

    /**
     * Sent only for slot 1 loads; slot 2 loads are not reported.
     */
    public static native void onRewardedAdLoadedFinish();

    /**
     * Sent on close without a reward, or at once when showReardedAd finds neither slot ready.
     */
    public static native void onRewardedAdCanceled();
}
