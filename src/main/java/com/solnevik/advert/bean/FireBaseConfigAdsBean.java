/*
 * Plain holder for one list of ad unit IDs per ad format; it has no setters, and each getter hands
 * back its own list without copying it.
 */
package com.solnevik.advert.bean;

import java.util.List;

/**
 * 广告ID列表: {"bannerIds":[...],"interstIds":[...],"videoIds":[...]}
 */
public class FireBaseConfigAdsBean {
    private List<String> bannerIds;
    private List<String> interstIds;
    private List<String> videoIds;

    public List<String> getBannerIds() {
        return bannerIds;
    }

    public List<String> getInterstIds() {
        return interstIds;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }
}
