/*
 * fastjson parses the JSON into a map, and MobclickAgent receives it with
 * SolneVikAdManager.mActivity as context; myCustomEvent simply delegates to customEvent.
 */
package com.solnevik.statistics;

import com.alibaba.fastjson.JSON;
import com.solnevik.advert.SolneVikAdManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 统计事件: JSON 的键值作为事件参数交给友盟
 */
public class StatisticsManager {
    public static void customEvent(String eventName, String json) {
        MobclickAgent.onEventObject(SolneVikAdManager.mActivity, eventName, JSON.parseObject(json));
    }

    public static void myCustomEvent(String eventName, String json) {
        customEvent(eventName, json);
    }
}
