// Stand-in for MoPub's interstitial (an ad service, not rebuilt here): a load with a non-empty unit ID
// fills with a blank ad, a show reports shown and then dismissed. Callbacks are posted on the main looper.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private String mKeywords;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        System.out.println("[mopub] interstitial load " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) return;
                // Here any non-empty unit ID fills, with no network request; the real SDK fetches
                // an ad and can fail for other reasons, such as no fill.
                mReady = mAdUnitId != null && !mAdUnitId.isEmpty();
                if (mListener == null) return;
                if (mReady) {
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                } else {
                    mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        System.out.println("[mopub] interstitial show " + mAdUnitId);
        if (!mReady) return;
        mReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) return;
                // Here dismissed follows shown at once; the real SDK reports dismissal only when
                // the user closes the ad.
                mListener.onInterstitialShown(MoPubInterstitial.this);
                mListener.onInterstitialDismissed(MoPubInterstitial.this);
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
        mListener = null;
    }
}
