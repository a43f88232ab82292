/*
 * Relays create, resume, pause and destroy to the matching SolneVikAdManager onMopub methods and
 * ignores activity results. The constructor keeps the activity and stores itself in a static
 * field, so the latest instance built is the one kept.
 */
package org.ValraLor.Ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevik.advert.SolneVikAdManager;

public class AdsWapper {
    private static AdsWapper sInstance;
    private Activity mActivity;

    public AdsWapper(Activity activity) {
        mActivity = activity;
        sInstance = this;
    }

    public void onCreate(Bundle savedInstanceState) {
        SolneVikAdManager.onMopubCreate();
    }

    public void onResume() {
        SolneVikAdManager.onMopubResume();
    }

    public void onPause() {
        SolneVikAdManager.onMopubPause();
    }

    public void onDestroy() {
        SolneVikAdManager.onMopubDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
