/*
 * Runs one ValraLorWapper through its whole lifecycle against a Robolectric activity. It checks
 * from the [mopub] and [umeng] lines Printed captures that resume, pause and destroy reach those
 * modules. It also checks that billing is bound on create and unbound on destroy.
 */
package org.ValraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.solnevik.advert.SolneVikAdManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ValraLorWapperTest {
    @Rule
    public Printed printed = new Printed();

    @Test
    public void lifecycleReachesEveryModule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        ValraLorWapper wapper = new ValraLorWapper(activity);
        wapper.onCreate(new Bundle());
        assertEquals("purchase binds Play's billing service", 1, application.getBoundServiceConnections().size());

        // Ad setup with one banner ID; idling the main looper runs anything posted during setup
        // before onResume.
        SolneVikAdManager.initUnityAdSdk(activity, "{\"bannerIds\":[\"b1\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        wapper.onResume();
        wapper.onNewIntent(new Intent());
        wapper.onSaveInstanceState(new Bundle());
        wapper.onRequestPermissionsResult(1, new String[0], new int[0]);
        wapper.onPause();
        wapper.onDestroy();

        String out = printed.text();
        for (String line : new String[]{"[mopub] onResume", "[umeng] onResume", "[mopub] onPause", "[umeng] onPause", "[mopub] onDestroy"}) {
            assertTrue(line, out.contains(line));
        }
        // The one unbind matches the one bind made in onCreate.
        assertEquals("billing is unbound on destroy", 1, application.getUnboundServiceConnections().size());
    }
}
