/*
 * Purchases are stored in a map keyed by productId; only this package can add to it, and a
 * repeated SKU replaces the earlier entry.
 */
package org.ValraLor.Payment.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 已拥有的购买, 按 SKU
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
