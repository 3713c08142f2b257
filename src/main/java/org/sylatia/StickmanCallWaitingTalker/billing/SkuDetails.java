/*
 * Reads productId, price and title from one JSON entry, each empty when missing; malformed JSON
 * throws JSONException to IabHelper's query.
 */
package org.sylatia.StickmanCallWaitingTalker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it.
 */
public class SkuDetails {
	public final String sku;
	public final String price;
	public final String title;

	SkuDetails(String json) throws JSONException {
		JSONObject details = new JSONObject(json);
		sku = details.optString("productId");
		price = details.optString("price");
		title = details.optString("title");
	}
}
