/*
 * Creates the Google Play billing and PayPal back-ends from one Activity and fans every lifecycle
 * callback and activity result out to both, always billing first and PayPal second. The host
 * Activity only has to forward its callbacks to this one object. The shown code never clears
 * either field, so the null checks guard only against a failed construction path.
 */
package org.ValraLor.Payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.ValraLor.Payment.Paypal.PaypalWapper;
import org.ValraLor.Payment.iab.IabWapper;

public class PaymentWapper {
    private static PaymentWapper sInstance;
    private Activity mActivity;

    private IabWapper iabWapper = null;
    private PaypalWapper paypalWapper = null;
    public PaymentWapper(Activity activity){
        mActivity = activity;
        sInstance = this;

        // Each back-end records itself in its own static field, so building another PaymentWapper
        // also replaces those instances.
        iabWapper = new IabWapper(activity);
        paypalWapper = new PaypalWapper(activity);
    }

    public void onPause() {
        if(iabWapper != null){
            iabWapper.onPause();
        }

        if(paypalWapper != null){
            paypalWapper.onPause();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(iabWapper != null){
            iabWapper.onCreate(savedInstanceState);
        }

        if(paypalWapper != null){
            paypalWapper.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        if(iabWapper != null){
            iabWapper.onResume();
        }

        if(paypalWapper != null){
            paypalWapper.onResume();
        }
    }

    public void onDestroy() {
        if(iabWapper != null){
            iabWapper.onDestroy();
        }

        if(paypalWapper != null){
            paypalWapper.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request-code filtering happens at this level, so both back-ends see every result.
        if(iabWapper != null){
            iabWapper.onActivityResult(requestCode, resultCode, data);
        }

        if(paypalWapper != null){
            paypalWapper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
