/*
 * Drives SolneVikAdManager under Robolectric, with a fresh Activity and the IDS JSON set up before
 * each test. It checks three things: the text the Printed rule collects (lines tagged [mopub],
 * [unity] or [umeng]), the views in the activity's content frame, and messages logged under the
 * SolneVikAdManager tag. Work posted to the main looper runs only when idleFor advances it, so
 * each test idles before inspecting a call's effect. Events records listener callbacks in order,
 * and each test ends by destroying the ad SDK and clearing the remote-config property.
 */
package com.solnevik.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubView;
import com.solnevik.advert.callback.BannerAdListener;
import com.solnevik.advert.callback.InterstitialAdListener;
import com.solnevik.advert.callback.RewardedAdListener;
import com.solnevik.statistics.StatisticsManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.ValraLor.Printed;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SolneVikAdManagerTest {
    /**
     * Two IDs per format, so the tests can watch the manager move from the first unit to the
     * second; SolneVikAdManagerBeforeInitTest reuses it.
     */
    static final String IDS = "{\"bannerIds\":[\"b1\",\"b2\"],\"interstIds\":[\"i1\",\"i2\"],\"videoIds\":[\"v1\",\"v2\"]}";

    @Rule
    public Printed printed = new Printed();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Events events = new Events();
    private Activity activity;

    /**
     * idleFor(0) runs the posted SDK start and the loads it triggers, so each test begins with an
     * interstitial and a rewarded video already loaded.
     */
    @Before
    public void initAds() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SolneVikAdManager.initUnityAdSdk(activity, IDS);
        idleFor(0);
    }

    /**
     * The property is cleared first, so a remote config set by one test cannot reach the next;
     * then the SDK is destroyed and the work that posts is drained.
     */
    @After
    public void endAds() {
        System.clearProperty("firebase.remoteconfig");
        SolneVikAdManager.onMopubDestroy();
        idleFor(0);
    }

    /**
     * Runs every main-looper task that falls due within the next millis, advancing the looper
     * clock; 0 runs only what is already due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Messages that ShadowLog kept for the SolneVikAdManager tag, oldest first.
     */
    static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SolneVikAdManager")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Gives, for each captured line that starts with prefix, the rest of that line. For example,
     * "[mopub] interstitial load i2" with the prefix "[mopub] interstitial load " gives "i2", so
     * unit IDs can be compared in order.
     */
    private List<String> printedUnits(String prefix) {
        List<String> units = new ArrayList<>();
        for (String line : printed.text().split("\\R")) {
            if (line.startsWith(prefix)) {
                units.add(line.substring(prefix.length()));
            }
        }
        return units;
    }

    /**
     * The banner is the first MoPubView child of the content frame; null means no banner is
     * attached.
     */
    private MoPubView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MoPubView) {
                return (MoPubView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void initStartsTheSdkWithTheFirstIdAndLoadsAhead() {
        // The SDK starts with the first banner ID, and startup has already loaded an interstitial
        // and a rewarded video.
        assertTrue(printed.text().contains("[mopub] initializeSdk adUnitId=b1"));
        assertTrue(printed.text().contains("[unity] PottingMobile.onInterstitialLoaded()"));
        assertTrue(SolneVikAdManager.hasRewardedVideo());

        // Re-initializing with a one-element list must load i3, so the test expects the rotation
        // to restart at the list's start rather than keep its old position.
        SolneVikAdManager.initUnityAdSdk(activity, "{\"interstIds\":[\"i3\"]}"); // the rotation stands at i2
        idleFor(0);
        List<String> interstitials = printedUnits("[mopub] interstitial load ");
        assertEquals("a shorter list is loaded from its start", "i3", interstitials.get(interstitials.size() - 1));

        // Bad JSON is logged and ignored. Each of the three init calls so far starts the SDK with
        // b1, including the one whose JSON had no banner list and the bad-JSON one.
        SolneVikAdManager.initUnityAdSdk(activity, "not json");
        idleFor(0);
        assertTrue(logs().contains("广告ID的json字符串错误"));
        assertEquals("the IDs from before stay", 3, printedUnits("[mopub] initializeSdk adUnitId=b1").size());
    }

    @Test
    public void remoteConfigReplacesIdsAndTimers() throws Exception {
        // The manager reads this file through the firebase.remoteconfig property on init. As the
        // assertions read them, mopubIds replaces the JSON IDs, refreshTime=60000 sets the reload
        // period in ms, and maxValidateTime=1 makes cached videos stale after 1 ms.
        File config = folder.newFile("remote.properties");
        Files.write(config.toPath(), Arrays.asList("mopubIds={\"bannerIds\":[\"rb1\",\"rb2\"],\"interstIds\":[\"ri1\"]}", "refreshTime=60000", "maxValidateTime=1"));
        System.setProperty("firebase.remoteconfig", config.getPath());
        for (int round = 0; round < 2; round++) { // in the second, the JSON rotation has moved on when the shorter remote list comes
            SolneVikAdManager.initUnityAdSdk(activity, IDS);
            idleFor(0);
        }

        List<String> interstitials = printedUnits("[mopub] interstitial load ");
        assertEquals("the restarted auto load takes the shorter list from its start", "ri1", interstitials.get(interstitials.size() - 1));
        SolneVikAdManager.loadAndShowBannerAd(false);
        idleFor(0);
        // The banner's unit now comes from the remote list, so it is rb1 or rb2.
        assertTrue(banner().getAdUnitId().startsWith("rb"));

        // Counts the rewarded loads so far, so only the loads caused by the refresh are compared.
        int loaded = printedUnits("[mopub] rewarded load ").size();
        Thread.sleep(10); // the cache age is wall-clock time
        // Advancing one refreshTime lets the periodic check run. The remote list has no videoIds,
        // so the JSON's v1 and v2, both older than 1 ms, reload in that order.
        idleFor(60000);
        List<String> loads = printedUnits("[mopub] rewarded load ");
        assertEquals("after refreshTime, videos older than maxValidateTime reload", Arrays.asList("v1", "v2"), loads.subList(loaded, loads.size()));
    }

    @Test
    public void bannerRotatesUnitsAndReportsEvents() {
        // Registered before any banner load, so all three loads are recorded.
        SolneVikAdManager.setBannerAdListener(events);
        List<String> units = new ArrayList<>();
        // Three loads over two banner IDs: the test expects both IDs to appear and the third to
        // repeat the first, e.g. b1, b2, b1.
        for (int i = 0; i < 3; i++) {
            SolneVikAdManager.loadAndShowBannerAd(true);
            idleFor(0);
            units.add(banner().getAdUnitId());
        }
        assertEquals(new HashSet<>(Arrays.asList("b1", "b2")), new HashSet<>(units));
        assertEquals(units.get(0), units.get(2));
        // With true, the banner's layout gravity is top and center.
        assertEquals(Gravity.TOP | Gravity.CENTER, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertEquals(Arrays.asList("bannerLoaded", "bannerLoaded", "bannerLoaded"), events.names);
        assertTrue(printed.text().contains("[unity] PottingMobile.onBannerLoaded()"));
        // Each load also reaches Unity's PottingMobile object and Umeng, the latter with the unit
        // ID.
        assertTrue(printed.text().contains("[umeng] event onBannerLoaded adUnitId=" + units.get(0)));

        // Hiding keeps the view attached and only sets it GONE; destroyMopubView then removes it
        // from the frame.
        SolneVikAdManager.hideBannerAd();
        idleFor(0);
        assertEquals(View.GONE, banner().getVisibility());
        SolneVikAdManager.destroyMopubView();
        idleFor(0);
        assertNull(banner());
    }

    @Test
    public void interstitialShowsWhenReadyElseLoadsAndLoadsTheNextOnDismiss() {
        SolneVikAdManager.setInterstitialAdListener(events);
        // The interstitial loaded at setup is ready, so it shows at once, and the next unit loads
        // after dismissal. The shown unit is therefore the first one loaded, and the second load
        // uses another ID.
        SolneVikAdManager.showInterstitialAd();
        idleFor(0);
        assertEquals(Arrays.asList("interstitialShown", "interstitialDismissed", "interstitialLoaded"), events.names);
        List<String> loads = printedUnits("[mopub] interstitial load ");
        assertEquals(loads.get(0), printedUnits("[mopub] interstitial show ").get(0));
        assertNotEquals(loads.get(0), loads.get(1));

        // With the ad destroyed, show finds nothing ready and only loads, so the listener hears
        // interstitialLoaded alone and the show count stays at 1.
        SolneVikAdManager.destroyInterstitial();
        idleFor(0);
        events.names.clear();
        SolneVikAdManager.showInterstitialAd();
        idleFor(0);
        assertEquals(Arrays.asList("interstitialLoaded"), events.names);
        assertEquals(1, printedUnits("[mopub] interstitial show ").size());
    }

    @Test
    public void rewardedVideoPlaysAndTheClosedUnitReloads() {
        SolneVikAdManager.setRewardedAdListener(events);
        // The video loaded during setup is ready, and asking about it also sends Umeng an
        // IsVideoReady event.
        assertTrue(SolneVikAdManager.hasRewardedVideo());
        assertTrue(printed.text().contains("[umeng] event IsVideoReady AdType=MoPub"));

        SolneVikAdManager.showRewardedVideoAd();
        idleFor(0);
        assertEquals(Arrays.asList("videoStarted", "videoCompleted", "videoClosed"), events.names);
        String shown = printedUnits("[mopub] rewarded show ").get(0);
        assertTrue(printed.text().contains("[unity] PottingMobile.onRewardedVideoCompleted()"));
        // The Umeng event wraps the unit ID in brackets.
        assertTrue(printed.text().contains("[umeng] event onRewardedVideoCompleted adUnitId=[" + shown + "]"));

        // Counts the loads before the wait, so only the reload after closing is compared.
        int loaded = printedUnits("[mopub] rewarded load ").size();
        // The test expects the closed unit to reload within 5000 ms, with videoLoaded as the last
        // event.
        idleFor(5000);
        assertEquals(Arrays.asList(shown), printedUnits("[mopub] rewarded load ").subList(loaded, loaded + 1));
        assertEquals("videoLoaded", events.names.get(events.names.size() - 1));
    }

    @Test
    public void overtimeIsLoggedForTheUnitThatDidNotLoad() {
        // The second video ID is empty; after two load requests and 30000 ms, the test expects the
        // timeout message exactly once.
        SolneVikAdManager.initUnityAdSdk(activity, "{\"videoIds\":[\"v1\",\"\"]}");
        idleFor(0);
        SolneVikAdManager.loadRewardedVideoAd();
        SolneVikAdManager.loadRewardedVideoAd();
        idleFor(30000);
        assertEquals(1, logs().stream().filter("视频广告加载超时"::equals).count());
    }

    @Test
    public void lifecycleReachesTheSdkAndLogsCanBeSwitchedOff() {
        // Each lifecycle call must reach MoPub with the activity, and resume and pause must also
        // reach Umeng.
        SolneVikAdManager.onMopubCreate();
        SolneVikAdManager.onMopubStart();
        SolneVikAdManager.onMopubResume();
        SolneVikAdManager.onMopubPause();
        SolneVikAdManager.onMopubStop();
        SolneVikAdManager.onMopubRestart();
        SolneVikAdManager.onMopubBackPressed();
        SolneVikAdManager.onMopubDestroy();
        for (String event : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onBackPressed", "onDestroy"}) {
            assertTrue(event, printed.text().contains("[mopub] " + event + " Activity"));
        }
        assertTrue(printed.text().contains("[umeng] onResume Activity"));
        assertTrue(printed.text().contains("[umeng] onPause Activity"));

        // Initializing with a null activity logs an error; this is checked first with logging off,
        // where nothing may be logged, and then with it on.
        SolneVikAdManager.setLogEnable(false);
        SolneVikAdManager.initUnityAdSdk(null, IDS);
        assertTrue(!logs().contains("activity 不能为空"));
        SolneVikAdManager.setLogEnable(true);
        SolneVikAdManager.initUnityAdSdk(null, IDS);
        assertTrue(logs().contains("activity 不能为空"));
    }

    @Test
    public void statisticsRecordTheJsonKeys() {
        // The JSON keys and values arrive as event parameters, e.g. level=3 and mode=hard for
        // level_up.
        StatisticsManager.customEvent("level_up", "{\"level\":3,\"mode\":\"hard\"}");
        StatisticsManager.myCustomEvent("shop_open", "{\"from\":\"menu\"}");
        assertTrue(printed.text().contains("[umeng] event level_up "));
        assertTrue(printed.text().contains(" level=3") && printed.text().contains(" mode=hard"));
        assertTrue(printed.text().contains("[umeng] event shop_open from=menu"));
    }

    /** The game's listeners: the names of the events they get, in order. */
    static class Events implements BannerAdListener, InterstitialAdListener, RewardedAdListener {
        /**
         * Callback names in arrival order; a test clears the list to look at a later call on its
         * own.
         */
        final List<String> names = new ArrayList<>();

        @Override public void onBannerLoaded() { names.add("bannerLoaded"); }
        @Override public void onBannerFailed(String errorCode) { names.add("bannerFailed"); }
        @Override public void onBannerClicked() { names.add("bannerClicked"); }
        @Override public void onInterstitialLoaded() { names.add("interstitialLoaded"); }
        @Override public void onInterstitialFailed(String errorCode) { names.add("interstitialFailed"); }
        @Override public void onInterstitialShown() { names.add("interstitialShown"); }
        @Override public void onInterstitialClicked() { names.add("interstitialClicked"); }
        @Override public void onInterstitialDismissed() { names.add("interstitialDismissed"); }
        @Override public void onRewardedVideoLoadSuccess() { names.add("videoLoaded"); }
        @Override public void onRewardedVideoLoadFailure(String errorCode) { names.add("videoFailed"); }
        @Override public void onRewardedVideoStarted() { names.add("videoStarted"); }
        @Override public void onRewardedVideoClicked() { names.add("videoClicked"); }
        @Override public void onRewardedVideoClosed() { names.add("videoClosed"); }
        @Override public void onRewardedVideoCompleted() { names.add("videoCompleted"); }
    }
}
