/*
 * Receives rewarded-video outcomes: load success, load failure with an error code, start, click,
 * close, completion.
 */
package com.solnevik.advert.callback;

public interface RewardedAdListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure(String errorCode);

    void onRewardedVideoStarted();

    void onRewardedVideoClicked();

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
