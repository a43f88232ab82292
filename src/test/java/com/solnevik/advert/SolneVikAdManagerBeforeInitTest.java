package com.solnevik.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.ValraLor.Printed;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A JVM of its own (surefire forks one for each test class), so the ad SDK has not started yet. */
@RunWith(RobolectricTestRunner.class)
public class SolneVikAdManagerBeforeInitTest {
    @Rule
    public Printed printed = new Printed();

    @Test
    public void adsAskedForBeforeTheSdkStartsShowNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SolneVikAdManager.initUnityAdSdk(activity, SolneVikAdManagerTest.IDS); // starts on the main looper, later
        SolneVikAdManager.showInterstitialAd();
        SolneVikAdManager.showRewardedVideoAd();
        SolneVikAdManager.loadAndShowBannerAd(true);
        SolneVikAdManagerTest.idleFor(0);

        assertEquals(3, SolneVikAdManagerTest.logs().stream().filter("SDK未初始化"::equals).count());
        assertTrue(!printed.text().contains(" show ") && !printed.text().contains("banner load"));
    }
}
