package org.sylatia.StickmanCallWaitingTalker.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it, with the store's signature of its data.
 */
public class Purchase {
	public final String sku;
	final String originalJson;
	final String signature;

	Purchase(String json, String signature) throws JSONException {
		this.sku = new JSONObject(json).optString("productId");
		this.originalJson = json;
		this.signature = signature;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
