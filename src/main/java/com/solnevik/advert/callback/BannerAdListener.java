/*
 * Receives banner outcomes: loaded, failed with an error code, clicked.
 */
package com.solnevik.advert.callback;

public interface BannerAdListener {
    void onBannerLoaded();

    void onBannerFailed(String errorCode);

    void onBannerClicked();
}
