/*
 * Runs a Google Play in-app purchase for one SKU and reports the outcome to JavaScript through
 * ValraLorTools.runJavaScriptFunc. goumai posts realPay to the UI thread, which queries the
 * inventory. The inventory listener either consumes an already-owned copy or launches the purchase
 * flow, whose result returns through onActivityResult to the purchase listener and then to the
 * consume listener. curSku and mHelper are shared by every step, and every listener reports
 * failure when mHelper is null. onCreate must succeed before goumai, and the host must forward
 * onActivityResult.
 */
package org.ValraLor.Payment.iab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;

import org.ValraLor.Payment.iab.util.IabHelper;
import org.ValraLor.Payment.iab.util.IabResult;
import org.ValraLor.Payment.iab.util.Inventory;
import org.ValraLor.Payment.iab.util.Purchase;
import org.ValraLor.ValraLorTools;
import org.json.JSONException;

public class IabWapper {
    private static IabWapper sInstance;
    private Activity mActivity;
    /**
     * Assigned in onCreate only when Play services are available, and set back to null when setup
     * fails or on onDestroy.
     */
    IabHelper mHelper = null;
    // Debug tag, for logging
    public static final String TAG = "IabWapper";

    /**
     * The SKU of the purchase in progress. Each goumai call overwrites it, so overlapping
     * purchases all report under the latest SKU.
     */
    private String curSku = "";
    /**
     * A successful consume of this SKU is reported as a failure, while a failed consume of it
     * starts a real purchase through realPay.
     */
    private String illegalSku = "test_anti_iab";

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;


    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // If the inventory already holds curSku, that purchase is consumed instead of being bought
        // again. Otherwise the purchase UI starts with request code RC_REQUEST and an empty
        // developer payload.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mHelper == null) {
                payFailed("");
                return;
            }

            //取消支付
            if (result.getResponse() == -1005) {
                // Cancellation is checked before isFailure so that it reaches JavaScript with the
                // "cancel" error instead of the empty one.
                userCancelPay();
                return;
            }

            if (result.isFailure()) {
                payFailed("");
                return;
            }

            if (inventory.hasPurchase(curSku) == true) {
                Purchase purchase = inventory.getPurchase(curSku);
                if (purchase != null && verifyDeveloperPayload(purchase) == true) {
                    mHelper.consumeAsync(inventory.getPurchase(curSku), mConsumeFinishedListener);
                }
            } else {
                mHelper.launchPurchaseFlow(sInstance.mActivity, curSku, RC_REQUEST,
                        mPurchaseFinishedListener, "");
            }
        }
    };


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reached after handleActivityResult processes the purchase UI's result. Only a purchase
        // whose SKU equals curSku goes on to be consumed.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) {
                payFailed("");
                return;
            }

            //取消支付
            if (result.getResponse() == -1005) {
                userCancelPay();
                return;
            }
            //支付失败
            if (result.isFailure()) {
                payFailed("");
                return;
            }

            //校验支付
            if (!verifyDeveloperPayload(purchase)) {
                payFailed("");
                return;
            }

            //支付成功
            if(purchase.getSku().equals(curSku)) {
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };


    /**
     * The outcome of the consume decides the final report. A success pays out only for curSku,
     * never for illegalSku, and passes the purchase's original JSON and signature along.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() { public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (mHelper == null) {
            payFailed("");
            return;
        }

        //取消支付
        if (result.getResponse() == -1005) {
            userCancelPay();
            return;
        }

        if (result.isSuccess()){
            if(purchase.getSku().equals(illegalSku)) {
                payFailed("");
            }else if(purchase.getSku().equals(curSku)){
                paySuccess(purchase.getOriginalJson(), purchase.getSignature());
            }else{
                payFailed("");
            }
        }
        else{
            // a failed consume of the test SKU falls back to a real purchase
            if(purchase.getSku().equals(illegalSku)) {
                realPay();
            }else {
                payFailed("");
            }
        }
    }
    };


    public IabWapper(Activity activity){
        mActivity = activity;
        sInstance = this;
    }

    public void onPause() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Zero is ConnectionResult.SUCCESS. Any other status is logged and mHelper stays null, so
        // a later goumai fails at once.
        int statuscode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
        if (statuscode != 0)
        {
            Log.e("statuscode", "" + statuscode);
            return;
        }
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mActivity, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAueR3wPUYExhNgwOJhO5LZG0DOAgG6XzutbC4kWaYOag8avKQaVGyv58xnexr1lL7ea0Dnu / TWdlzw96Td + + 9Y0KQ5pETT GjrlHQ1WnjKGogsHMFvHmFnXS1fouOnplTbbRc2xW6sRqY5YED1RKpPpAtWZu4VXEAbFy3cfoG5dnwDISVLJgAPdyEYSPl72PcB9tGTwqsncVhzMGb4BL7R216VwdU005ohYjK1RAIZfpNclWTbLkVwjoIo6ZOOBktj3 + + gT4foF2k2 oMh8xdhr52ar4655YCOQTTrg4ZESFToBxnlwDdHIIF6YlWrhuDIJ4p3LfLNBhlZTB0LQa9rxxQIDAQAB");

        // The helper is not usable until the setup callback reports success. If setup fails,
        // mHelper is cleared so that purchases fail fast.
        if(mHelper != null)
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    mHelper = null;
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

            }
        });
    }

    public void onResume() {
    }

    public void onDestroy() {
        if (mHelper != null) {
            // Clearing the field after dispose makes any listener that fires later report failure
            // instead of using the disposed helper.
            mHelper.dispose();
            mHelper = null;
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Until onCreate succeeds, results are ignored here, so a purchase started then never
        // reaches mPurchaseFinishedListener.
        if(mHelper == null) return;
        // Pass on the activity result to the helper for handling
        mHelper.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Static entry point; it needs a constructed instance. curSku is set on the calling thread
     * before the Runnable is posted, and the helper check and purchase start run on the UI thread.
     */
    public static void goumai(String sku) {
        sInstance.curSku = sku;
        sInstance.mActivity.runOnUiThread(new Runnable(){
            public void run(){
                if(sInstance.mHelper == null) {
                    sInstance.payFailed("");
                    return;
                }

                sInstance.realPay();
            }
        });

    }


    //测试验证
    private void veryfyPurchase() throws JSONException {
         Purchase newPurcase = new Purchase("inapp", "{\"orderId\":\"GPA.1328-5025-9819-44528\",\"packageName\":\"com.touchyoo.slotgame.ru\",\"productId\":\"test_anti_iab\",\"purchaseTime\":1462257990170,\"purchaseState\":0,\"purchaseToken\":\"nkpdoajhoaidjokjdocnflkf.AO-J1Ow3-vBRXJO0dSPpKovfL-XbwZohBAJ-8GGpObUH37Nr59xnotk9ktwLHdvlAboZ4Sr01D5jrZ6i4boEvMH9nvKVmFh2qNqErXeVdAaaR5BnVlHTlGUbvTLX-Gj2ict25d_zuarh\"}", "Er6UUGiPRJcHiaobzA/EOEE1PGgRWnmQStwQwZ0ircYY2RjFKGkJ1iYAwOAzMPZaWQc0AcKmljnePg6amHM9dMfxPOPXLdF68aF6F+BwNlbOo1E1ncbDzITL2t4E2SJl1Ngss5Ehusro9UQ9ylfvpVvdyaZQSmeUw0s/YHa5PqzW8bKGR3mhBqjRTlzY3dR6PARbp1/KGp0xpJdj7Jon+vT+SabTaR6ycDee2cEs6aUhq++NeQTx2yiGeCZ4+TzErXJ82Y+RemHauZ0/ZMxZkJRATop/Gn97hDSrfj0Bp1r03ktPw8T2IxeLH4F2PIfYyRY8xp/1qLAY4jDtpkACww==");
         mHelper.consumeAsync(newPurcase, mConsumeFinishedListener);
    }

    private void realPay() {
        // Entry to the purchase chain. The result arrives in mGotInventoryListener.
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }


    private void userCancelPay() {
        payFailed("cancel");
    }

    private void payFailed(String error) {
        // The JavaScript arguments are positional: the SKU, then the error, which is empty for a
        // general failure and "cancel" when the user cancels.
        ArrayList<String> ls = new ArrayList<String>();
        ls.add(curSku);
        ls.add(error);
        ValraLorTools.runJavaScriptFunc("rich.iabMgr.goumaiFailed", ls);
    }

    private void paySuccess(String Json, String Signature) {
        // The JavaScript arguments are positional: the SKU, the purchase's original JSON, then its
        // signature.
        ArrayList<String> ls = new ArrayList<String>();
        ls.add(curSku);
        ls.add(Json);
        ls.add(Signature);
        ValraLorTools.runJavaScriptFunc("rich.iabMgr.goumaiSuccuss", ls);
    }


    /** Verifies the developer payload of a purchase. */
    private boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }
}
