/*
 * Manages MoPub banner, interstitial and rewarded-video ads for one Activity, using ad unit IDs
 * from a JSON string and later from Firebase Remote Config. initUnityAdSdk stores the Activity,
 * parses the IDs and starts the MoPub SDK; the SDK's completion callback installs the shared
 * rewarded-video listener, starts the automatic loading and fetches the remote config. All state
 * is static: three ID lists, one rotation index per list, the current banner view and
 * interstitial, and the repeat timer. Each ad event goes to UnityPlayerBridge.sendMsg with target
 * "PottingMobile", to StatisticsManager as a JSON payload, and to an optional listener. The load
 * and show methods return early until initUnityAdSdk has run and the SDK has finished
 * initializing.
 */
package com.solnevik.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;
import com.umeng.analytics.MobclickAgent;
import com.solnevik.advert.bean.FireBaseConfigAdsBean;
import com.solnevik.advert.callback.BannerAdListener;
import com.solnevik.advert.callback.InterstitialAdListener;
import com.solnevik.advert.callback.RewardedAdListener;
import com.solnevik.core.UnityPlayerBridge;
import com.solnevik.core.utils.LogUtils;
import com.solnevik.statistics.R;
import com.solnevik.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field and public method is static; the single instance from getInstance exists only so
 * that sdkInit can call the instance methods autoLoad and initFireBase.
 */
public class SolneVikAdManager {

    private static final String TAG = "SolneVikAdManager";
    /**
     * Set when the class loads, so the first staleness test in autoLoadRewardedVideoAd measures
     * time from class load.
     */
    private static long lastReloadTime = System.currentTimeMillis();
    /**
     * The ID lists stay null until initUnityAdSdk or initFireBase fills them with a non-empty
     * list, and every user checks for null or empty first.
     */
    private static List<String> bannerAdUnits;
    private static List<String> interstitialAdUnits;
    private static List<String> rewardedVideoAdUnits;

    /**
     * 30000 ms is 30 s. This is the delay before loadRewardedVideoAd checks whether its load
     * produced a video; the check only logs and changes nothing.
     */
    private static long overTime = 30000;

    /**
     * mHandler and runnable are both non-null once autoLoad has started the rewarded-video timer,
     * and initFireBase restarts the timer only in that state.
     */
    private static Handler mHandler;
    private static Runnable runnable;
    /**
     * 2 * 60 * 1000 = 120000 ms, the interval between automatic rewarded-video checks;
     * initFireBase replaces it with the remote "refreshTime".
     */
    private static long repeatTime = 2 * 60 * 1000;
    /**
     * 30 * 60 * 1000 = 1800000 ms, the age after which cached rewarded videos are reloaded; when
     * the remote value is not positive, initFireBase falls back to 20 minutes, not 30.
     */
    private static long maxValidateTime = 30 * 60 * 1000;
    /**
     * Set only by initUnityAdSdk; it is the context for views, interstitials, strings and
     * lifecycle calls.
     */
    public static Activity mActivity;
    private static BannerAdListener mBannerAdListener;
    private static InterstitialAdListener mInterstitialAdListener;
    private static RewardedAdListener mRewardedAdListener;
    /**
     * Created by the first loadAndShowBannerAd and reused after that; destroyMopubView nulls it so
     * that the next call builds and attaches a new view.
     */
    private static MoPubView moPubView;
    /**
     * Replaced on each loadInterstitialAd; showInterstitialAd shows whichever one is current.
     */
    private static MoPubInterstitial mMoPubInterstitial;
    /**
     * Set to true when hasRewardedVideo starts a load and cleared by the load success and failure
     * callbacks, so hasRewardedVideo has at most one of its own loads pending at a time.
     */
    private static boolean isLoadingRewardVideo = false;

    private static SolneVikAdManager instance = null;

    /**
     * Indexes of the next unit to use in each list; they wrap to 0 at the list size and reset to 0
     * whenever the list is replaced.
     */
    private static int bannerIndex = 0;
    private static int interstitialIndex = 0;
    private static int videoIndex = 0;

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls still share one
     * object.
     */
    public static SolneVikAdManager getInstance() {
        synchronized (SolneVikAdManager.class) {
            if (instance == null) {
                instance = new SolneVikAdManager();
            }
        }
        return instance;
    }

    /**
     * Builds a new Handler on the main looper for each call, so the UI work it posts runs on the
     * main thread whatever thread the caller is on.
     */
    private static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /////////////////////////////////////////////////////sdk初始化///////////////////////////////////////////////

    public static void initUnityAdSdk(final Activity activity, final String jsonAds) {
        if (activity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }
        mActivity = activity;
        // All setup is posted to the main thread, so this method returns before the IDs are parsed
        // or the SDK is started.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // Firebase is initialized here, before initFireBase uses Remote Config at the end
                // of SDK initialization.
                FirebaseApp.initializeApp(activity);

                try {
                    // Gson returns null for a null or empty string, so the resulting
                    // NullPointerException lands in the catch below. A list is replaced only when
                    // the JSON gives a non-empty one; otherwise any earlier value stays. A replaced
                    // list's rotation starts again at its first ID.
                    FireBaseConfigAdsBean adsBean = new Gson().fromJson(jsonAds,FireBaseConfigAdsBean.class);
                    if(adsBean.getBannerIds()!=null && !adsBean.getBannerIds().isEmpty()){
                        bannerAdUnits = new ArrayList<>();
                        bannerAdUnits.addAll(adsBean.getBannerIds());
                        bannerIndex = 0;
                    }

                    if(adsBean.getInterstIds()!=null && !adsBean.getInterstIds().isEmpty()){
                        interstitialAdUnits = new ArrayList<>();
                        interstitialAdUnits.addAll(adsBean.getInterstIds());
                        interstitialIndex = 0;
                    }

                    if(adsBean.getVideoIds()!=null && !adsBean.getVideoIds().isEmpty()){
                        rewardedVideoAdUnits = new ArrayList<>();
                        rewardedVideoAdUnits.addAll(adsBean.getVideoIds());
                        videoIndex = 0;
                    }

                }catch (Exception e){

                    e.printStackTrace();
                    LogUtils.e(TAG,"广告ID的json字符串错误");
                }

                // MoPub's configuration needs one ad unit ID, taken as the first ID of the first
                // non-empty list in the order banner, interstitial, video. With no banners and
                // interstitials ["a", "b"], "a" is used; with all lists empty, an empty string is
                // passed.
                if (bannerAdUnits != null && !bannerAdUnits.isEmpty()) {
                    sdkInit(activity, bannerAdUnits.get(0));
                } else if (interstitialAdUnits != null && !interstitialAdUnits.isEmpty()) {
                    sdkInit(activity, interstitialAdUnits.get(0));
                } else if (rewardedVideoAdUnits != null && !rewardedVideoAdUnits.isEmpty()) {
                    sdkInit(activity, rewardedVideoAdUnits.get(0));
                } else {
                    sdkInit(activity, "");
                }
            }
        });
    }

    /**
     * Initializes MoPub with debug logging. Only when initialization finishes does it install the
     * rewarded-video listener, run autoLoad and start the Remote Config fetch; autoLoad returns
     * early while the SDK is not initialized, so it has to run from this callback.
     */
    private static void sdkInit(final Activity context, final String adUnitID) {
        if (context == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }
        final SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitID);
        builder.withLogLevel(MoPubLog.LogLevel.DEBUG);
        MoPub.initializeSdk(context, builder.build(), new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                LogUtils.e(TAG, "SDK initialized");
                // Only logs whether Audience Network is already initialized; nothing depends on
                // it.
                if (AudienceNetworkAds.isInitialized(context)) {
                    LogUtils.e(TAG, "FaceBook Ad SDK initialized");
                }
                // A single listener serves every rewarded unit. Each callback reports to Unity,
                // then to statistics with the unit ID, then to mRewardedAdListener when one is
                // set.
                MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedVideoListener() {
                    @Override
                    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoLoadSuccess", "");
                        StatisticsManager.customEvent("onRewardedVideoLoadSuccess", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoLoadSuccess();
                        // Clearing the flag once a load finishes lets hasRewardedVideo start
                        // another load.
                        isLoadingRewardVideo = false;

                    }

                    @Override
                    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoLoadFailure", errorCode.name());
                        StatisticsManager.customEvent("onRewardedVideoLoadFailure", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoLoadFailure(errorCode.toString());
                        isLoadingRewardVideo = false;
                    }

                    @Override
                    public void onRewardedVideoStarted(@NonNull String adUnitId) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoStarted", "");
                        StatisticsManager.customEvent("onRewardedVideoStarted", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoStarted();
                    }

                    @Override
                    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoPlaybackError", errorCode.toString());
                        StatisticsManager.customEvent("onRewardedVideoPlaybackError", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        // A playback error reaches the listener as a load failure, and
                        // isLoadingRewardVideo is left unchanged here.
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoLoadFailure(errorCode.toString());

                    }

                    @Override
                    public void onRewardedVideoClicked(@NonNull String adUnitId) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoClicked", "");
                        StatisticsManager.customEvent("onRewardedVideoClicked", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoClicked();

                    }

                    @Override
                    public void onRewardedVideoClosed(@NonNull final String adUnitId) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoClosed", "");
                        StatisticsManager.customEvent("onRewardedVideoClosed", "{\"adUnitId\":\"" + adUnitId + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoClosed();

                        //广告关闭后加载下一个
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MoPubRewardedVideos.loadRewardedVideo(adUnitId);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {

                        UnityPlayerBridge.sendMsg("PottingMobile", "onRewardedVideoCompleted", "");
                        // adUnitIds is a Set, so the statistics payload holds the set's string
                        // form rather than a single ID.
                        StatisticsManager.customEvent("onRewardedVideoCompleted", "{\"adUnitId\":\"" + adUnitIds + "\"}");
                        if (mRewardedAdListener != null)
                            mRewardedAdListener.onRewardedVideoCompleted();


                    }
                });
                // autoLoad runs before initFireBase, so the fetch result can find the timer and
                // restart it with the remote interval.
                getInstance().autoLoad();
                getInstance().initFireBase(context);
            }
        });
    }

    ////////////////////////////////////////////////////////banner 广告//////////////////////////////////////////////

    public static void loadAndShowBannerAd(final boolean isTop) {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            LogUtils.e(TAG, "SDK未初始化");
            return;
        }
        if (bannerAdUnits == null || bannerAdUnits.isEmpty()) {
            LogUtils.e(TAG, "banner Id不能为空");
            return;
        }

        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (moPubView == null) {
                    moPubView = new MoPubView(mActivity);
                    // The banner spans the full width and takes its content's height, and it is
                    // added over the Activity's existing content.
                    FrameLayout.LayoutParams bannerViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (isTop) {
                        bannerViewParams.gravity = Gravity.TOP | Gravity.CENTER;
                    } else {
                        bannerViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    }
                    mActivity.addContentView(moPubView, bannerViewParams);
                }
                moPubView.setVisibility(View.VISIBLE);
                // Each call loads the unit at bannerIndex and then advances the index, so with 3
                // units successive calls load 0, 1, 2, 0.
                moPubView.setAdUnitId(bannerAdUnits.get(bannerIndex));
                moPubView.loadAd();
                bannerIndex++;
                if (bannerIndex == bannerAdUnits.size()) {
                    bannerIndex = 0;
                }
                // The listener is set after loadAd within the same main-thread run, and each call
                // replaces the listener from the previous call.
                moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(MoPubView banner) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onBannerLoaded", "");
                        StatisticsManager.customEvent("onBannerLoaded", "{\"adUnitId\":\"" + banner.getAdUnitId() + "\"}");
                        if (mBannerAdListener != null)
                            mBannerAdListener.onBannerLoaded();
                    }

                    @Override
                    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onBannerFailed", errorCode.toString());
                        StatisticsManager.customEvent("onBannerFailed", "{\"adUnitId\":\"" + banner.getAdUnitId() + "\"}");
                        if (mBannerAdListener != null)
                            mBannerAdListener.onBannerFailed(errorCode.toString());
                    }

                    @Override
                    public void onBannerClicked(MoPubView banner) {
                        UnityPlayerBridge.sendMsg("PottingMobile", "onBannerClicked", "");
                        StatisticsManager.customEvent("onBannerClicked", "{\"adUnitId\":\"" + banner.getAdUnitId() + "\"}");
                        if (mBannerAdListener != null)
                            mBannerAdListener.onBannerClicked();

                    }

                    // Expand and collapse events are not forwarded anywhere.
                    @Override
                    public void onBannerExpanded(MoPubView banner) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView banner) {

                    }
                });
            }
        });
    }

    /**
     * Only hides the view; it stays attached, and the next loadAndShowBannerAd makes it visible
     * again and loads the next unit.
     */
    public static void hideBannerAd() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (moPubView != null) {
                    moPubView.setVisibility(View.GONE);
                }
            }
        });

    }

    public static void setBannerAdListener(BannerAdListener bannerAdListener) {
        mBannerAdListener = bannerAdListener;
    }

    /**
     * Destruction runs on the main thread and clears the field, so the next loadAndShowBannerAd
     * creates and attaches a new view.
     */
    public static void destroyMopubView() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (moPubView != null) {
                    moPubView.destroy();
                    moPubView = null;
                }
            }
        });
    }

    ////////////////////////////////////////////////////////interstitial 广告//////////////////////////////////////////////

    public static void loadInterstitialAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            return;
        }

        if (interstitialAdUnits == null || interstitialAdUnits.isEmpty()) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each call destroys the previous interstitial and builds a fresh one for the
                    // unit at interstitialIndex. The index then advances and wraps, so with 2 units
                    // the loads go 0, 1, 0, 1.
                    if (mMoPubInterstitial != null) {
                        mMoPubInterstitial.destroy();
                    }
                    mMoPubInterstitial = new MoPubInterstitial(mActivity, interstitialAdUnits.get(interstitialIndex));
                    // The unit ID is stored as the keywords, and each callback below reads it back
                    // with getKeywords for its statistics payload.
                    mMoPubInterstitial.setKeywords(interstitialAdUnits.get(interstitialIndex));
                    mMoPubInterstitial.load();

                    interstitialIndex++;

                    if (interstitialIndex == interstitialAdUnits.size()) {
                        interstitialIndex = 0;
                    }
                    mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialLoaded", "");
                            StatisticsManager.customEvent("onInterstitialLoaded", "{\"adUnitId\":\"" + interstitial.getKeywords() + "\"}");
                            if (mInterstitialAdListener != null)
                                mInterstitialAdListener.onInterstitialLoaded();
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialFailed", errorCode.toString());
                            StatisticsManager.customEvent("onInterstitialFailed", "{\"adUnitId\":\"" + interstitial.getKeywords() + "\"}");
                            if (mInterstitialAdListener != null)
                                mInterstitialAdListener.onInterstitialFailed(errorCode.toString());

                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial) {
                            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialShown", "");
                            StatisticsManager.customEvent("onInterstitialShown", "{\"adUnitId\":\"" + interstitial.getKeywords() + "\"}");
                            if (mInterstitialAdListener != null)
                                mInterstitialAdListener.onInterstitialShown();

                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial) {
                            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialClicked", "");
                            StatisticsManager.customEvent("onInterstitialClicked", "{\"adUnitId\":\"" + interstitial.getKeywords() + "\"}");
                            if (mInterstitialAdListener != null)
                                mInterstitialAdListener.onInterstitialClicked();

                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialDismissed", "");
                            StatisticsManager.customEvent("onInterstitialDismissed", "{\"adUnitId\":\"" + interstitial.getKeywords() + "\"}");
                            if (mInterstitialAdListener != null)
                                mInterstitialAdListener.onInterstitialDismissed();

                            // After dismissal, the next unit in rotation is loaded at once, so an
                            // ad may be ready for the next showInterstitialAd.
                            loadInterstitialAd();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    UnityPlayerBridge.sendMsg("PottingMobile", "onInterstitialFailed", e.getMessage());
                    StatisticsManager.customEvent("onInterstitialFailed", "{\"adUnitId\":\"" + interstitialAdUnits.get(interstitialIndex) + "\"}");
                }
            }
        });
    }

    /**
     * Shows the current interstitial only when it is ready; otherwise it starts a load and shows
     * nothing, so the caller has to call again after onInterstitialLoaded.
     */
    public static void showInterstitialAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            LogUtils.e(TAG, mActivity.getString(R.string.mopub_sdk_not_init));
            return;
        }

        if (interstitialAdUnits == null || interstitialAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_interstitial));
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mMoPubInterstitial != null && mMoPubInterstitial.isReady()) {
                    mMoPubInterstitial.show();
                } else {
                    loadInterstitialAd();
                }
            }
        });

    }

    /**
     * Destroys and clears the interstitial on the main thread; showInterstitialAd then falls back
     * to loading a new one.
     */
    public static void destroyInterstitial() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mMoPubInterstitial != null) {
                    mMoPubInterstitial.destroy();
                    mMoPubInterstitial = null;
                }
            }
        });
    }

    public static void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }

    ////////////////////////////////////////////////////////rewarded 广告//////////////////////////////////////////////

    public static void loadRewardedVideoAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            LogUtils.e(TAG, mActivity.getString(R.string.mopub_sdk_not_init));
            return;
        }

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        final String adUnitId = rewardedVideoAdUnits.get(videoIndex);
        MoPubRewardedVideos.loadRewardedVideo(adUnitId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks the ID captured before the index advanced, so it reports on the unit this
                // call loaded.
                if (!MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
                    LogUtils.e(TAG, mActivity.getString(R.string.load_rewarded_video_overtime));
                }
            }
        }, overTime);
        videoIndex++;
        if (videoIndex == rewardedVideoAdUnits.size()) {
            videoIndex = 0;
        }

    }

    /**
     * Reports whether any rewarded unit has a video ready, scanning in list order and returning at
     * the first ready one. A unit that is not ready triggers a load only while no such load is
     * pending. Example: units [a, b], a not ready, b ready, flag false: a is loaded, the flag
     * becomes true, and the method returns true.
     */
    public static boolean hasRewardedVideo() {
        // Every call logs IsVideoReadyInvoke, followed by exactly one of IsVideoReady or
        // NotVideoReady.
        StatisticsManager.myCustomEvent("IsVideoReadyInvoke", "{\"AdType\":\"MoPub\"}");

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            StatisticsManager.myCustomEvent("NotVideoReady", "{\"AdType\":\"MoPub\"}");
            return false;
        }

        for (int i = 0; i < rewardedVideoAdUnits.size(); i++) {
            if (MoPubRewardedVideos.hasRewardedVideo(rewardedVideoAdUnits.get(i))) {
                StatisticsManager.myCustomEvent("IsVideoReady", "{\"AdType\":\"MoPub\"}");
                return true;
            } else if (isLoadingRewardVideo == false) {
                isLoadingRewardVideo = true;
                MoPubRewardedVideos.loadRewardedVideo(rewardedVideoAdUnits.get(i));
            }
        }

        StatisticsManager.myCustomEvent("NotVideoReady", "{\"AdType\":\"MoPub\"}");
        return false;
    }

    /**
     * On the main thread, tries at most one pass over the list starting from videoIndex, showing
     * the first ready unit and loading each unready one it passes. Example: units [a, b, c],
     * videoIndex 1, b not ready, c ready: b is loaded, c is shown, and the index wraps to 0. When
     * none is ready, each unit is loaded once and the index ends where it started.
     */
    public static void showRewardedVideoAd() {
        LogUtils.e("播放视频---------------");

        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            LogUtils.e(TAG, mActivity.getString(R.string.mopub_sdk_not_init));
            return;
        }
        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < rewardedVideoAdUnits.size(); i++) {
                    if (MoPubRewardedVideos.hasRewardedVideo(rewardedVideoAdUnits.get(videoIndex))) {
                        LogUtils.e("有视频--------------");
                        MoPubRewardedVideos.showRewardedVideo(rewardedVideoAdUnits.get(videoIndex));
                        LogUtils.e("有视频的时候正常播放---------------");
                        videoIndex++;
                        if (videoIndex == rewardedVideoAdUnits.size()) {
                            videoIndex = 0;
                        }
                        return;
                    } else {
                        LogUtils.e("无视频+++++++++++++++");
                        MoPubRewardedVideos.loadRewardedVideo(rewardedVideoAdUnits.get(videoIndex));
                        videoIndex++;
                        if (videoIndex == rewardedVideoAdUnits.size()) {
                            videoIndex = 0;
                        }
                    }
                }

            }
        });
    }

    public static void setRewardedAdListener(RewardedAdListener rewardedAdListener) {
        mRewardedAdListener = rewardedAdListener;
    }

    ////////////////////////////////////////////////////////转接 生命周期//////////////////////////////////////////////
    public static void onMopubCreate() {
        if (mActivity == null)
            return;
        MoPub.onCreate(mActivity);
    }

    public static void onMopubStart() {
        if (mActivity == null) {
            return;
        }
        MoPub.onStart(mActivity);
    }

    public static void onMopubResume() {
        if (mActivity == null)
            return;
        MoPub.onResume(mActivity);
        // Resume and pause also go to Umeng's MobclickAgent, so the analytics session follows the
        // Activity.
        MobclickAgent.onResume(mActivity);
    }

    public static void onMopubPause() {
        if (mActivity == null)
            return;
        MoPub.onPause(mActivity);
        MobclickAgent.onPause(mActivity);
    }

    public static void onMopubStop() {
        if (mActivity == null)
            return;
        MoPub.onStop(mActivity);
    }

    public static void onMopubRestart() {
        if (mActivity == null)
            return;
        MoPub.onRestart(mActivity);
    }

    /**
     * MoPub.onDestroy needs the Activity, but the banner and interstitial teardown is posted even
     * without one.
     */
    public static void onMopubDestroy() {
        if (mActivity != null) {
            MoPub.onDestroy(mActivity);
        }
        destroyMopubView();
        destroyInterstitial();
    }

    public static void onMopubBackPressed() {
        MoPub.onBackPressed(mActivity);
    }

    public static void setLogEnable(boolean logEnable) {
        LogUtils.setLogEnable(logEnable);
    }

    /////////////////////////////////////////////////////FireBase//////////////////////////////////////////////
    private void initFireBase(Activity activity) {

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {

            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String mopubIdsStr = FirebaseRemoteConfig.getInstance().getString("mopubIds");
                    try {
                        FireBaseConfigAdsBean adsBean = new Gson().fromJson(mopubIdsStr,FireBaseConfigAdsBean.class);

                        // Only lists that come back non-empty are replaced, in place, so lists the
                        // remote config omits keep the IDs from initUnityAdSdk. A replaced list's
                        // rotation starts again at its first ID.
                        if(adsBean.getBannerIds()!=null && !adsBean.getBannerIds().isEmpty()){
                            // The list is cleared and refilled instead of replaced, so it stays
                            // the same list object.
                            if (bannerAdUnits == null) {
                                bannerAdUnits = new ArrayList<>();
                            }
                            bannerAdUnits.clear();
                            bannerAdUnits.addAll(adsBean.getBannerIds());
                            bannerIndex = 0;
                        }

                        if(adsBean.getInterstIds()!=null && !adsBean.getInterstIds().isEmpty()){
                            if (interstitialAdUnits == null) {
                                interstitialAdUnits = new ArrayList<>();
                            }
                            interstitialAdUnits.clear();
                            interstitialAdUnits.addAll(adsBean.getInterstIds());
                            interstitialIndex = 0;
                        }

                        if(adsBean.getVideoIds()!=null && !adsBean.getVideoIds().isEmpty()){
                            if (rewardedVideoAdUnits == null) {
                                rewardedVideoAdUnits = new ArrayList<>();
                            }
                            rewardedVideoAdUnits.clear();
                            rewardedVideoAdUnits.addAll(adsBean.getVideoIds());
                            videoIndex = 0;
                        }

                        // Example: a refreshTime of 60000 makes the automatic check run every 60
                        // s; a value of 0 or less restores 120000.
                        repeatTime = FirebaseRemoteConfig.getInstance().getLong("refreshTime");
                        if (repeatTime <= 0) {
                            repeatTime = 2 * 60 * 1000;
                        }
                        maxValidateTime = FirebaseRemoteConfig.getInstance().getLong("maxValidateTime");
                        if (maxValidateTime <= 0) {
                            maxValidateTime = 20 * 60 * 1000;
                        }
                        LogUtils.e(TAG, "FireBase返回的参数：" + repeatTime);
                        // The timer is restarted only when autoLoad created one: the pending run
                        // is removed and both fields are cleared before autoLoad builds a new
                        // timer. That autoLoad call also loads an interstitial from the new IDs.
                        if (mHandler != null && runnable != null) {
                            mHandler.removeCallbacks(runnable);
                            mHandler = null;
                            runnable = null;
                            autoLoad();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(TAG, "FireBase配置异常,请按照相关规则配置！");
                    }

                } else {
                    LogUtils.e(TAG, "initFireBase onFailure");
                }
            }
        });
    }

    /**
     * Loads one interstitial and starts the repeating rewarded-video check, whose first run is
     * posted with no delay. The Handler binds to the calling thread's looper, which here is the
     * thread running the SDK initialization or fetch callback.
     */
    private void autoLoad() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            return;
        }
        if (interstitialAdUnits != null && !interstitialAdUnits.isEmpty()) {
            loadInterstitialAd();
        } else {
            LogUtils.e(TAG, mActivity.getString(R.string.no_interstitial));
        }
        if (rewardedVideoAdUnits != null && !rewardedVideoAdUnits.isEmpty()) {
            mHandler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    autoLoadRewardedVideoAd();
                    // Each run reschedules itself and reads repeatTime at that moment, so a
                    // changed interval applies from the next run on.
                    mHandler.postDelayed(runnable, repeatTime);
                }
            };
            mHandler.postDelayed(runnable, 0);
        } else {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
        }
    }

    /**
     * Loads every rewarded unit that has no cached video. Once the cache is older than
     * maxValidateTime, it reloads every unit, ready or not.
     */
    private void autoLoadRewardedVideoAd() {
        if (mActivity == null) {
            LogUtils.e(TAG, "activity 不能为空");
            return;
        }

        if (!MoPub.isSdkInitialized()) {
            LogUtils.e(TAG, mActivity.getString(R.string.mopub_sdk_not_init));
            return;
        }

        if (rewardedVideoAdUnits == null || rewardedVideoAdUnits.isEmpty()) {
            LogUtils.e(TAG, mActivity.getString(R.string.no_rewarded_video));
            return;
        }
        LogUtils.e(TAG, "开始自动检查是否存在已经缓存好的视频广告");
        // Cached ads older than maxValidateTime are reloaded even if still available
        boolean update = System.currentTimeMillis() - lastReloadTime > maxValidateTime;
        LogUtils.e(TAG, "开始自动缓存视频广告");
        // Example with the default 30 minutes: if the last full reload was 31 minutes ago, update
        // is true and all units are reloaded; at 10 minutes, only the units that are not ready are
        // loaded.
        for (int i = 0; i < rewardedVideoAdUnits.size(); i++) {
            if (!MoPubRewardedVideos.hasRewardedVideo(rewardedVideoAdUnits.get(i)) || update) {
                // lastReloadTime is reset only when every unit is reloaded, so the age test measures
                // time since the last full reload, counted from class load before the first one.
                if (update) {
                    lastReloadTime = System.currentTimeMillis();
                }
                MoPubRewardedVideos.loadRewardedVideo(rewardedVideoAdUnits.get(i));
            }
        }
    }

}
