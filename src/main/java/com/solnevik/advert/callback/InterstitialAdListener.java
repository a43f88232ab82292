/*
 * Receives interstitial outcomes: loaded, failed with an error code, shown, clicked, dismissed.
 */
package com.solnevik.advert.callback;

public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialFailed(String errorCode);

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialDismissed();
}
