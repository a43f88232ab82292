// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): never initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInitialized(Context context) {
        return false;
    }
}
