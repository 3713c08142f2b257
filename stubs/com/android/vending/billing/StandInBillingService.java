// Plain stand-in for Google Play's in-app billing service, in process: billing is supported, the
// store lists one product, nothing is owned unless a test's own call adds it, and the buy intent it
// hands out is one that nothing here completes.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub {
    public static final String PRODUCT = "callwaiting001";

    private final Context context;
    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    public StandInBillingService(Context context) {
        this.context = context;
    }

    /** For a test's own call only: the store reports this purchase as owned. */
    public void addOwnedPurchase(String purchaseData, String signature) {
        ownedData.add(purchaseData);
        ownedSignatures.add(signature);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only version 3 with the inapp type is supported here, and anything else answers 3;
        // Play's service also accepts subscriptions and later versions.
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            if (PRODUCT.equals(sku)) {
                try {
                    details.add(new JSONObject().put("productId", PRODUCT).put("type", "inapp")
                            .put("price", "$1.99").put("title", "Call Waiting Talker full use").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        if (!PRODUCT.equals(sku)) {
            result.putInt("RESPONSE_CODE", 4);
            return result;
        }
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        result.putInt("RESPONSE_CODE", 0);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, 0));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        // The type and continuation token are ignored, and no INAPP_PURCHASE_ITEM_LIST or
        // INAPP_CONTINUATION_TOKEN is returned, unlike Play's service, which includes both.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
        return result;
    }
}
