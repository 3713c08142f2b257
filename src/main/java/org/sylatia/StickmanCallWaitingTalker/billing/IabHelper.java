/*
 * startSetup binds to the store's billing service, then checks on a worker thread that in-app
 * billing v3 is supported; only that success sets setupDone, which queryInventoryAsync and
 * launchPurchaseFlow both require. An inventory query pages through owned purchases, keeps those
 * whose signature verifies, optionally adds SKU details, and posts the outcome to the main thread.
 * launchPurchaseFlow starts a purchase and stores its request code and listener. The purchase
 * finishes when the activity passes its onActivityResult arguments to handleActivityResult. The
 * bound service, the setup flag and the pending purchase are the state these calls share.
 */
package org.sylatia.StickmanCallWaitingTalker.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (version 3). The service calls run off the main
 * thread; every listener is called on the main thread. A purchase counts only when the store's
 * signature of it verifies against the app's public key.
 */
public class IabHelper {
	/**
	 * Zero is the store's success code and the only code isSuccess accepts.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper reports its own failures with these negative codes, while codes from the store
	 * are passed through unchanged.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * Every store call here passes this type, so only one-time in-app products are ever queried or
	 * bought.
	 */
	static final String ITEM_TYPE_INAPP = "inapp";
	static final int API_VERSION = 3;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * Gates only logDebug; the signature warning in queryPurchases is logged either way.
	 */
	public boolean debugLog = false;

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper whatever thread builds the helper, so worker threads can hand
	 * listener calls to the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set when the store connects and cleared on disconnect; the worker threads read it.
	 */
	private IInAppBillingService service;
	/**
	 * Written only by the setup worker, and true just when isBillingSupported answered zero.
	 */
	private boolean setupDone;
	private int purchaseRequestCode;
	/**
	 * Held from launchPurchaseFlow until handleActivityResult takes it; null means no purchase is
	 * pending.
	 */
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
		// The application context does the binding and supplies the package name, so the helper
		// keeps no reference to a passed-in activity.
		this.context = context.getApplicationContext();
		this.publicKey = base64PublicKey;
	}

	private void logDebug(String message) {
		if (debugLog) {
			Log.d("IabHelper", message);
		}
	}

	/**
	 * The listener hears once per connection. If binding fails, it is called at once on the
	 * calling thread. If asInterface gives null, it is called inside onServiceConnected. Otherwise
	 * the result is posted after the support check, and if the store never connects the listener
	 * is never called.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					listener.onIabSetupFinished(unavailable());
					return;
				}
				// isBillingSupported calls into the store's process, so it runs on a new thread
				// instead of the main thread that delivers onServiceConnected.
				new Thread(new Runnable() {
					@Override
					public void run() {
						IabResult result;
						try {
							int response = service.isBillingSupported(API_VERSION, context.getPackageName(),
									ITEM_TYPE_INAPP);
							// For example, a response of 3 leaves setupDone false and passes 3
							// through with the not-supported message.
							setupDone = response == BILLING_RESPONSE_RESULT_OK;
							result = new IabResult(response,
									setupDone ? "Setup successful." : "Billing v3 not supported.");
						} catch (RemoteException e) {
							result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up.");
						}
						post(listener, result);
					}
				}).start();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// With BIND_AUTO_CREATE the binding stays registered, so the system may reconnect,
				// and onServiceConnected then repeats the support check.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// The package makes the intent explicit, which bindService requires from Android 5.0 on.
		// Host.installStore registers against this same action and package.
		intent.setPackage("com.android.vending");
		boolean bound;
		try {
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		// When binding fails onServiceConnected never runs, so the failure is reported here,
		// before startSetup returns.
		if (!bound) {
			listener.onIabSetupFinished(unavailable());
		}
	}

	private static IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	private void post(final OnIabSetupFinishedListener listener, final IabResult result) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	/**
	 * Throws on the calling thread before any store call, so callers must wait for a successful
	 * setup result first.
	 */
	private void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/** Finds the verified purchases and, when skus is not null, the details of those SKUs. */
	public void queryInventoryAsync(final List<String> skus, final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh inventory on each call. On failure the listener still gets whatever was
				// filled in, such as the purchases when only the SKU detail query failed.
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					result = queryPurchases(inventory);
					// SKU details are fetched only after the purchase query succeeded, and only
					// when SKUs were asked for.
					if (result.isSuccess() && skus != null) {
						result = querySkuDetails(inventory, skus);
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					// Malformed purchase or product JSON from either query ends up here.
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			// A bundle without RESPONSE_CODE counts as success.
			int response = owned.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return new IabResult(response, "Error refreshing inventory (querying owned items).");
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// A page without a data list adds nothing. The signature list is read at the same
			// index, so the two lists must run in parallel.
			for (int i = 0; data != null && i < data.size(); i++) {
				// A purchase whose signature fails is left out of the inventory but does not fail
				// the query.
				if (verifyPurchase(publicKey, data.get(i), signatures.get(i))) {
					Purchase purchase = new Purchase(data.get(i));
					// Keyed by SKU, so a later purchase of the same SKU replaces an earlier one.
					inventory.purchases.put(purchase.sku, purchase);
				} else {
					Log.w("IabHelper", "Purchase signature verification failed, not adding item.");
				}
			}
			// Each page may name the next one: a token from the first page is passed to the second
			// getPurchases call, and a page whose token is missing or empty ends the loop.
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			logDebug("Continuation token: " + continueToken);
		} while (continueToken != null && continueToken.length() > 0);
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private IabResult querySkuDetails(Inventory inventory, List<String> skus) throws RemoteException, JSONException {
		Bundle query = new Bundle();
		// Copied because Bundle stores string lists only as ArrayList.
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// A success code without DETAILS_LIST is reported as -1002; a store error code, say 3, is
		// passed through as it is.
		if (response != BILLING_RESPONSE_RESULT_OK || !details.containsKey("DETAILS_LIST")) {
			return new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response,
					"Error refreshing inventory (querying prices of items).");
		}
		// A JSONException here propagates to queryInventoryAsync, which reports -1002.
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			SkuDetails sku = new SkuDetails(json);
			inventory.skuDetails.put(sku.sku, sku);
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Starts the store's purchase screen; its answer comes back through handleActivityResult.
	 * @throws IllegalStateException before setup has succeeded
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		checkSetupDone("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
					ITEM_TYPE_INAPP, "");
			// A store error is reported on the calling thread with a null purchase, and no pending
			// purchase is stored.
			int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored before the purchase screen starts, so handleActivityResult can match its
			// answer; a new launch replaces any pending one.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
					"Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Hands the store's answer to the purchase flow's listener.
	 * @return whether the result was the purchase flow's
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A result for another request, or one that arrives with nothing pending, is left to the
		// caller.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before the listener runs, so a second delivery with the same code returns false
		// and each launch reports at most once.
		purchaseListener = null;
		// A missing data intent becomes -1002, and a missing RESPONSE_CODE counts as success. So
		// with RESULT_OK and no data, the second branch reports -1002 as a purchase problem.
		int response = data == null ? IABHELPER_BAD_RESPONSE
				: data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			Purchase purchase;
			try {
				// A missing purchase-data extra is null, which JSONObject rejects with
				// NullPointerException, hence that catch.
				purchase = new Purchase(purchaseData);
			} catch (JSONException | NullPointerException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// Parsing comes first so that a failed check can still hand the listener the purchase
			// along with -1003.
			if (!verifyPurchase(publicKey, purchaseData, signature)) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
						"Signature verification failed for sku " + purchase.sku), purchase);
				return true;
			}
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
					"Unknown purchase response."), null);
		}
		return true;
	}

	/** Whether signature is the store's SHA1withRSA signature of signedData under the public key. */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// A missing piece counts as a failed check rather than an exception.
		if (signedData == null || signature == null) {
			return false;
		}
		try {
			// The key is decoded anew on each check; malformed base64 raises
			// IllegalArgumentException and ends in false.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers these exact UTF-8 bytes, so the data must be checked unaltered,
			// just as received.
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return false;
		}
	}
}
