// Stand-in for the MoPub ad SDK (an ad service, not rebuilt here): initialization finishes at once;
// the lifecycle calls print what reaches the SDK.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

public class MoPub {
    private static volatile boolean sInitialized;

    /**
     * The real SDK initializes in the background and calls the listener later; this one only
     * prints, marks itself initialized and calls the listener at once.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        System.out.println("[mopub] initializeSdk " + configuration);
        sInitialized = true;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static boolean isSdkInitialized() {
        return sInitialized;
    }

    public static void onCreate(Activity activity) { lifecycle("onCreate", activity); }

    public static void onStart(Activity activity) { lifecycle("onStart", activity); }

    public static void onResume(Activity activity) { lifecycle("onResume", activity); }

    public static void onPause(Activity activity) { lifecycle("onPause", activity); }

    public static void onStop(Activity activity) { lifecycle("onStop", activity); }

    public static void onRestart(Activity activity) { lifecycle("onRestart", activity); }

    public static void onDestroy(Activity activity) { lifecycle("onDestroy", activity); }

    public static void onBackPressed(Activity activity) { lifecycle("onBackPressed", activity); }

    private static void lifecycle(String event, Activity activity) {
        System.out.println("[mopub] " + event + " " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
