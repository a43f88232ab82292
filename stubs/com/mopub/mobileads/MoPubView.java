// Stand-in for MoPub's banner view (an ad service, not rebuilt here): a load with a non-empty unit ID
// fills with a blank banner. Callbacks are posted on the main looper.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private String mAdUnitId;
    private BannerAdListener mListener;
    private boolean mDestroyed;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        System.out.println("[mopub] banner load " + mAdUnitId);
        final String adUnitId = mAdUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mListener == null) return;
                if (adUnitId == null || adUnitId.isEmpty()) {
                    mListener.onBannerFailed(MoPubView.this, MoPubErrorCode.MISSING_AD_UNIT_ID);
                } else {
                    // Any non-empty ID succeeds here with no request and no ad view added, whereas
                    // MoPub fetches a creative and can fail for lack of fill.
                    mListener.onBannerLoaded(MoPubView.this);
                }
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mListener = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
