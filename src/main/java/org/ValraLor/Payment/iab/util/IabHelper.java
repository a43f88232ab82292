/*
 * startSetup binds the store's billing service, and the connection callback reports whether in-app
 * billing is supported; the other operations read mService, so they need that connection first.
 * queryInventoryAsync pages through owned purchases into an Inventory, and launchPurchaseFlow gets
 * a buy PendingIntent from the service and launches it for a result. handleActivityResult then
 * turns the returned Intent into a Purchase for the listener that launchPurchaseFlow saved.
 * consumeAsync releases a purchase by its token, and dispose unbinds and clears the shared state.
 */
package org.ValraLor.Payment.iab.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play 应用内购买 (billing API 3, "inapp")。所有调用都在调用者的线程上完成, 结果交给监听器。
 * 公钥按原样保存; 签名随购买 JSON 交给脚本, 这里不做签名校验。
 */
public class IabHelper {
    /**
     * Codes 0 and 3 are replies from the billing service; the negative IABHELPER_ values are
     * assigned here for failures found on this side, such as a RemoteException or a cancelled buy
     * screen, and they travel in the same IabResult field.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Keys of the Bundles and Intent extras the service replies with; a key that does not match
     * finds nothing, and Bundle.getInt then yields 0.
     */
    static final String RESPONSE_CODE = "RESPONSE_CODE";
    static final String BUY_INTENT = "BUY_INTENT";
    static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * The application context taken in the constructor; it is used for binding, for unbinding and
     * for the package name in every service call.
     */
    Context mContext;
    String mSignatureBase64;
    /**
     * Set by onServiceConnected and cleared by onServiceDisconnected or dispose; null means there
     * is no live connection.
     */
    IInAppBillingService mService;
    /**
     * Non-null from the bind attempt until dispose, unless bindService refused; dispose unbinds
     * only when it is set.
     */
    ServiceConnection mServiceConn;

    // 正在进行的购买
    int mRequestCode;
    /**
     * Cleared as soon as handleActivityResult takes it, so a second result with the same request
     * code is ignored; mRequestCode starts at 0, so a null listener is what marks that no purchase
     * is in flight.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The argument order is purchase first, then result, the reverse of
     * OnIabPurchaseFinishedListener.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Keeps the application context rather than ctx itself, so the helper does not hold on to an
     * Activity.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** 绑定商店的支付服务, 连上后询问是否支持购买并报告结果 */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The callback comes later on the main thread once the bind succeeds; only then is
        // mService set and the support check made, so the listener hears nothing from this method
        // on a successful bind.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // Asks about in-app items for this package at API version 3; a non-zero reply
                    // is passed through as the result code, so 3 gives a failed IabResult with the
                    // message "Billing not supported."
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Setup successful." : "Billing not supported."));
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up billing."));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; mServiceConn stays, so dispose can still unbind.
                mService = null;
            }
        };
        // An explicit intent limited to the store package, because newer Android versions reject
        // implicit intents for binding services.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When bindService returns false no callback will ever come, so the connection is
        // forgotten and the listener is answered at once with code 3.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // Guards the unbind, which throws for a connection that was never registered; after this
        // call the helper must be set up again before any service call.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** 查询已拥有的商品 */
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Created before any check, so the listener always receives a non-null Inventory: empty
        // when setup or the first page failed, partly filled when a later page failed.
        Inventory inv = new Inventory();
        IabResult result;
        // Without a connection the result is IABHELPER_NOT_SET_UP and the service is not called.
        if (mService == null) {
            result = new IabResult(IABHELPER_NOT_SET_UP, "Billing service is not connected.");
        } else {
            try {
                result = queryPurchases(inv);
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
        }
        listener.onQueryInventoryFinished(result, inv);
    }

    /**
     * Each getPurchases call returns one page and an optional continuation token, and the loop
     * ends when the token is null or empty. The first page whose code is not OK stops the query
     * with that code; a page missing RESPONSE_CODE reads as 0 and counts as OK.
     */
    private IabResult queryPurchases(Inventory inv) throws RemoteException, JSONException {
        String continueToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            // Both lists are required together, because purchase data and signatures are paired by
            // index: item i of one goes with item i of the other.
            if (purchaseDataList == null || signatureList == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < purchaseDataList.size(); i++) {
                // Inventory keys by SKU, so a later purchase with the same productId replaces an
                // earlier one.
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i)));
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (!TextUtils.isEmpty(continueToken));
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /** 向商店要购买界面并打开它; 结果经 handleActivityResult 回来 */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // A reply that is not OK ends the flow at once with that code and a null purchase; no
            // request state is saved.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // The request code and listener are recorded before the screen is launched, because
            // the result comes back later through the activity's onActivityResult, and
            // handleActivityResult matches it against them.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clears the listener just stored, so a stray result for this request code is not
            // reported a second time.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            // Only getBuyIntent throws RemoteException here, and that happens before the listener
            // is stored, so there is nothing to clear.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /** 购买界面的结果; 不是本次购买的请求码返回 false */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes or when no purchase is pending, so the caller can
        // pass the result on elsewhere.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared before it is called, so each launch is answered at
        // most once, even if the listener starts another purchase.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        // A missing RESPONSE_CODE extra reads as 0 (OK); a null Intent becomes
        // IABHELPER_BAD_RESPONSE, which decides the result only when resultCode is RESULT_OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        Purchase purchase = null;
        IabResult result;
        // The checks run in order: cancel, any other activity result, the service's code, then the
        // presence of purchase data. For example, RESULT_OK with RESPONSE_CODE 1 reports code 1
        // with "Problem purchasing item."
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            result = new IabResult(response, "Problem purchasing item.");
        } else if (purchaseData == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data in the result.");
        } else {
            try {
                // Only the JSON must parse; a missing signature extra just leaves the signature
                // null.
                purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra(INAPP_DATA_SIGNATURE));
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success.");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /** 消耗一笔购买, 让商品可以再买 */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result;
        try {
            // Consumes by purchase token; a Purchase whose JSON had no purchaseToken sends an
            // empty token here, because Purchase reads it with optString.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                    ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
        }
        // Reached on both paths, with either the service's code or IABHELPER_REMOTE_EXCEPTION.
        listener.onConsumeFinished(purchase, result);
    }
}
