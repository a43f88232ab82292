// Stand-in for MoPub's init listener (an ad service, not rebuilt here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
