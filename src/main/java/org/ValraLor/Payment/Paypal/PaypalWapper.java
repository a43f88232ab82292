/*
 * Receives the lifecycle and activity-result callbacks that PaymentWapper forwards, and records
 * itself in a static field when constructed.
 */
package org.ValraLor.Payment.Paypal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaypalWapper {
    private static PaypalWapper sInstance;
    private Activity mActivity;

    public PaypalWapper(Activity activity){
        mActivity = activity;
        sInstance = this;
    }

    public void onPause() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
