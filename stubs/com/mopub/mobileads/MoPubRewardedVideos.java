// Stand-in for MoPub's rewarded videos (an ad service, not rebuilt here): a load with a non-empty unit ID
// fills with a blank video, a show plays it at once (started, completed, closed). Callbacks are posted
// on the main looper.
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> sReady = Collections.synchronizedSet(new HashSet<String>());
    private static volatile MoPubRewardedVideoListener sListener;

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        System.out.println("[mopub] rewarded load " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener listener = sListener;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    if (listener != null) listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
                    return;
                }
                // Any non-empty ID fills here with no ad request, whereas MoPub asks its servers
                // for an ad and can report no fill.
                sReady.add(adUnitId);
                if (listener != null) listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sReady.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        System.out.println("[mopub] rewarded show " + adUnitId);
        final boolean ready = sReady.remove(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener listener = sListener;
                if (listener == null) return;
                if (!ready) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_NOT_AVAILABLE);
                    return;
                }
                listener.onRewardedVideoStarted(adUnitId);
                // Completion is reported at once with a blank reward, whereas MoPub reports it
                // only after the user has watched the video.
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }
}
