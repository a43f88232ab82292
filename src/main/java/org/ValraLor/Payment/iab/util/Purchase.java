/*
 * Parses the store's purchase JSON once in the constructor, keeping the raw text and the signature
 * unchanged and pulling out productId and purchaseToken. Malformed JSON throws JSONException,
 * while a missing key yields an empty string rather than null.
 */
package org.ValraLor.Payment.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔购买: 商店给的 JSON 和签名
 */
public class Purchase {
    String mItemType;
    String mSku;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
        mSignature = signature;
    }

    public String getSku() { return mSku; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }
}
