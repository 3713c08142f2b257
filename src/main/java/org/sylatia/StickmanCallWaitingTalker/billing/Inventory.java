/*
 * IabHelper fills both maps during a query and the app reads them by SKU. An absent SKU gives null
 * or false, and a repeated SKU keeps only the last entry put.
 */
package org.sylatia.StickmanCallWaitingTalker.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query found: the products' details and the verified purchases, by SKU.
 */
public class Inventory {
	final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
