/*
 * Takes the SKU from the JSON's productId, empty when absent; malformed JSON throws JSONException,
 * and the raw text is kept only for toString.
 */
package org.sylatia.StickmanCallWaitingTalker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it.
 */
public class Purchase {
	public final String sku;
	final String originalJson;

	Purchase(String json) throws JSONException {
		this.sku = new JSONObject(json).optString("productId");
		this.originalJson = json;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
