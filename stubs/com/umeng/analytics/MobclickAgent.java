// Stand-in for Umeng's analytics agent (a statistics service, not rebuilt here): prints what it records.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onResume(Context context) {
        System.out.println("[umeng] onResume " + name(context));
    }

    public static void onPause(Context context) {
        System.out.println("[umeng] onPause " + name(context));
    }

    /**
     * Only printed here, whereas Umeng records the event for its statistics service.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        StringBuilder line = new StringBuilder("[umeng] event ").append(eventId);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
        }
        System.out.println(line);
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }
}
