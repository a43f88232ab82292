/*
 * Robolectric tests of in-app purchase through ValraLorWapper and IabWapper.goumai, judged by the
 * script lines Printed captures and by what the store received. startGame builds an activity, runs
 * the wapper's onCreate and idles the main looper so the billing connection arrives.
 * buyFromPaidStore first registers PaidStore as the service bound for Play's billing component,
 * then starts the game and buys, returning the recorded buy request. Without that registration the
 * purchase is expected to fail with an empty reason. With it, each test hands a result back to
 * onActivityResult under that request's own code.
 */
package org.ValraLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.ValraLor.Payment.iab.IabWapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IabWapperTest {
    /**
     * Purchase JSON as the store returns it; the expected success line carries it as one quoted
     * script argument, with every inner quote backslash-escaped.
     */
    private static final String PURCHASE = "{\"productId\":\"coins_100\",\"purchaseToken\":\"tok-1\"}";

    @Rule
    public Printed printed = new Printed();

    /**
     * A fresh PaidStore per test instance, so consumedToken starts null in every test.
     */
    private final PaidStore paidStore = new PaidStore();
    private Activity activity;
    private ValraLorWapper wapper;

    private void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        wapper = new ValraLorWapper(activity);
        wapper.onCreate(null);
        // Robolectric delivers onServiceConnected through the main looper, so without idling the
        // connection would not yet have arrived.
        shadowOf(Looper.getMainLooper()).idle(); // the billing service connects
    }

    private ShadowActivity.IntentSenderRequest buyFromPaidStore() {
        // Must come before startGame, because the binding already happens during onCreate. Since
        // PaidStore is a Stub subclass, asInterface hands it back instead of the unpaid store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), paidStore);
        startGame();
        IabWapper.goumai("coins_100");
        // Robolectric records the started buy PendingIntent; its requestCode is the one the result
        // must carry back.
        return shadowOf(activity).getLastIntentSenderRequest();
    }

    @Test
    public void unpaidStoreEndsInFailure() {
        startGame();
        IabWapper.goumai("coins_100");
        assertTrue(printed.text().contains("[cocos] rich.iabMgr.goumaiFailed(\"coins_100\",\"\")"));
    }

    @Test
    public void paidPurchaseIsConsumedAndReachesTheScript() {
        ShadowActivity.IntentSenderRequest buy = buyFromPaidStore();
        // RESPONSE_CODE 0 means OK in billing API version 3; the signature string is expected to
        // reach the script unchanged, as the third argument.
        wapper.onActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", "c2ln"));

        // The consumed token is the purchaseToken from the purchase JSON.
        assertEquals("tok-1", paidStore.consumedToken);
        assertTrue(printed.text().contains("[cocos] rich.iabMgr.goumaiSuccuss(\"coins_100\","
                + "\"{\\\"productId\\\":\\\"coins_100\\\",\\\"purchaseToken\\\":\\\"tok-1\\\"}\",\"c2ln\")"));
    }

    @Test
    public void cancelledPurchaseTellsTheScript() {
        ShadowActivity.IntentSenderRequest buy = buyFromPaidStore();
        wapper.onActivityResult(buy.requestCode, Activity.RESULT_CANCELED, null);

        // A cancel must not consume anything, and its reason reaches the script as cancel.
        assertEquals(null, paidStore.consumedToken);
        assertTrue(printed.text().contains("[cocos] rich.iabMgr.goumaiFailed(\"coins_100\",\"cancel\")"));
    }

    /** A store that sells: test code only. */
    private static class PaidStore extends IInAppBillingService.Stub {
        /**
         * Set only by consumePurchase; null means no consume call arrived.
         */
        String consumedToken;

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            // Recent Android versions require a mutability flag on every PendingIntent; the
            // wrapped intent is empty because only its starting is checked.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            // Empty lists, so no earlier purchase is waiting to be consumed.
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumedToken = purchaseToken;
            return 0;
        }
    }
}
