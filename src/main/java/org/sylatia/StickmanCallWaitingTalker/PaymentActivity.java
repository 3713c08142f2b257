/*
 * Drives a one-item in-app purchase screen. onCreate starts billing setup, whose listener queries
 * owned purchases through restoreListener; if none is found, restoreListener asks for the item's
 * details through inventoryListener, which fills in price and title. The buy button starts the
 * purchase flow, and purchaseListener handles its result. The listeners record ownership under the
 * shared preference key "paid", which onClick reads to decide whether a purchase may start, and
 * onActivityResult must hand results to the helper so the flow can report back.
 */
package org.sylatia.StickmanCallWaitingTalker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.sylatia.StickmanCallWaitingTalker.billing.IabHelper;
import org.sylatia.StickmanCallWaitingTalker.billing.IabResult;
import org.sylatia.StickmanCallWaitingTalker.billing.Inventory;
import org.sylatia.StickmanCallWaitingTalker.billing.Purchase;

public class PaymentActivity extends Activity implements View.OnClickListener {
	IabHelper iabHelper;
	private ProgressDialog progressDialog;
	/**
	 * Product id used in every query, purchase launch and ownership check in this activity.
	 */
	String sku = "callwaiting001";
	/**
	 * Set only by inventoryListener and read by updateUi("description").
	 */
	String price;
	String title;
	String tag = this.getClass().getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final IabHelper.OnIabSetupFinishedListener	setupListener;

		setContentView (R.layout.paymentscreen);

		  //Link Buttons To Listeners
		 
		  ((Button) findViewById(R.id.buy_button)).setOnClickListener(this);
		  ((Button) findViewById(R.id.exit_button)).setOnClickListener(this);

		Log.d(tag, "Creating IAB helper.");
		iabHelper = new IabHelper(this,
				"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiiEr521iuERfpw8FksRGNzDzKZuYTcuNGNjuU5dr9USyYi0C5z9ZLYKeVAPPOcI5K8XamtsixR7PTcyFGBw1DbJ6NXnxAS4GrcXMnTtBkP/sv7fXRDbyzWHqSI4NOoM02LMG09p9drnzbArVV+Vd8N+Qo2hEynhqe2d6yp6eRRy2IyLY7kJ74CuNijnd2fThP73zxPu7GCak4NV8KO8LkpgqgfaEU8AkJ/+r5kKKVuwHb52xkexAa3c7ibwhwkUxQlAs05Rjlgjk53e9fcUpi8QV0/DvPZEhfpOr6GhjTRw1eQnRYHJNwMnm84jfwetPDgtOIfQpVm2Culmzlmby7QIDAQAB");

		// Only warns; billing setup below still starts without a connection.
		if(!isNetworkAvailable())
		{
			Toast.makeText(getApplicationContext(),"Check Your Internet Connection", Toast.LENGTH_LONG).show();
		}

		iabHelper.debugLog = false;

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(tag, "Starting setup.");

		// On success this opens the progress dialog, which restoreListener dismisses, and queries
		// purchases; on failure only a toast is shown and no query runs.
		setupListener = new IabHelper.OnIabSetupFinishedListener()
		{
		   public void onIabSetupFinished(IabResult result)
		   {
		      Log.d(tag, "Setup finished.");

		      if (!result.isSuccess()) 
		      {
		         // Oh noes, there was a problem.
		         Toast.makeText(getApplicationContext(), "Problem setting up in-app billing: " + result, Toast.LENGTH_LONG).show();	            
		         return;
		      }


		      // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.

		      Log.d(tag, "Setup successful. Now Querying inventory.");
		      showProgress(true);

		      // No extra SKUs are passed here; restoreListener asks for the sku's details in a
		      // second query.
		      iabHelper.queryInventoryAsync(null,restoreListener);	          
		   }
		};


		// The helper calls setupListener when done, so onCreate returns before setup finishes.
		iabHelper.startSetup(setupListener); // setup the package from Google and begin
	}

	/**
	 * This is the listener for the inventory query with the SKU details.
	 * This is called by restoreListener when no purchase was restored.
	 */

	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			Log.d(tag, "Query inventory finished.");
			// Dismisses the dialog that restoreListener opened just before this query.
			showProgress(false);

			// Is it a failure?
			if (result.isFailure()) 
			{	
				showError("Failed to query inventory: " + result);	               
				return;	           
			}

			Log.d(tag, "Query inventory was successful.");


			// Price and title are copied only when the returned details carry the same sku.
			if(inventory.getSkuDetails(sku).sku.equals(sku))	          
			{
				price = inventory.getSkuDetails(sku).price;
				title = inventory.getSkuDetails(sku).title;
			}

			// "paid" is rewritten on every successful query, so a purchase no longer reported
			// resets it to false.
			SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

			//Does this person have a purchase already?
			if(inventory.hasPurchase(sku))
			{
				Log.d(tag, "User has already purchased full use. restore it functionality.");
				spe.putBoolean("paid",true).commit();
				return;           
			}
			else
			{
				spe.putBoolean("paid",false).commit();
				// The item for sale is shown only when it is not owned.
				updateUi("description");
				Log.d(tag, "Initial inventory query finished; enabling main UI.");
			}
		}
	};

	/**
	 * This is the listener for the first inventory query, called once setup finishes.
	 * It restores an existing purchase; otherwise it queries the SKU details.
	 */

	IabHelper.QueryInventoryFinishedListener restoreListener = new IabHelper.QueryInventoryFinishedListener()
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{

			// Dismisses the dialog opened in setupListener before the first query.
			showProgress(false);

			// On failure the error is shown and control still falls through to the details query
			// below; only a found purchase ends early.
			if (result.isFailure()) 
			{
				showError("Unable to restore purchase");
			}
			// Do we have the premium upgrade?
			else if (Boolean.valueOf(inventory.hasPurchase(sku))) 
			{
				Purchase pr = inventory.getPurchase(sku);
				SharedPreferences.Editor spe = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

				//Primary key found, write to preference manager
				spe.putBoolean("paid", true).commit();


				// Returning here skips the details query, so price and title stay unset.
				updateUi("restore");
				return;

			}
			else
			{
				Log.v(tag,"No Purchases Found to restore");
			}
			// List holding just sku, so the second query fetches this item's details.
			List additionalSkus = new ArrayList();
			additionalSkus.add(sku);
			showProgress(true);
			iabHelper.queryInventoryAsync(additionalSkus, inventoryListener); 

		}
	};


	/**
	 * True only when an active network exists and reports itself connected; getActiveNetworkInfo
	 * gives null when there is none.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}




	/**
	 * Only "description" and "restore", in any letter case, change the screen; any other message
	 * does nothing.
	 */
	public final void updateUi(String message)
	{

		if(message.equalsIgnoreCase("description")) 
		{
			// With price "$0.99" and title "Full" this yields "($0.99) Full".
			String Purchase_title = "("+price+") "+title;
			((TextView) findViewById(R.id.item_for_sale)).setText(Purchase_title);
		}

		if(message.equalsIgnoreCase("restore"))
		{
			((TextView) findViewById(R.id.trial_txt)).setText(R.string.trialText_success);
			((TextView) findViewById(R.id.ownedlist)).setText("Items owned: CallWaiting RingTones Full Use");

			Toast.makeText(this, "Purchase Found and Restored", Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * true always opens a new dialog and stores it; false dismisses the last stored one only if it
	 * is still showing.
	 */
	final void showProgress(boolean yes) {
		if (yes) {
			progressDialog = ProgressDialog.show(this, "", "Loading...");
		} else if(progressDialog != null) {
			if(progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * Logs the message, then shows it in an alert with "Error: " in front.
	 */
	final void showError(String message) {
		Log.e(tag,"**** PaymentScreen Error: " + message);
		showAlert("Error: " + message);
	}



	/**
	 * The OK button has no listener, so it only closes the dialog; setCancelable also lets back
	 * close it.
	 */
	final void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setCancelable(true);
		bld.setIcon(R.drawable.icon);
		bld.setTitle("CallWaiting RingTones");
		bld.setNeutralButton("OK", null);
		Log.d(tag, "Showing alert dialog: " + message);
		bld.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy_button: // any clicks to the "buy now" image will trigger this
			
			// The network check comes first; without a connection only a toast is shown.
			if(isNetworkAvailable())
			{
				try
				{
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					// A missing key reads as false, so a purchase can be launched before any query
					// has written it.
					Boolean paid = sp.getBoolean("paid", false);
					

					if(!Boolean.valueOf(paid)){
						// 989 is the request code handed to the helper; the flow's result comes
						// back through onActivityResult to purchaseListener.
						iabHelper.launchPurchaseFlow(this, sku, 989, purchaseListener);				 
					}
					else
					{
						// User has already paid. show message 
						Toast.makeText(getApplicationContext(),"You have already purchased this product", Toast.LENGTH_SHORT).show();							
						return;
					}	
				} 

				/*
				 * Catch if the purchase flow is interrupted.
				 */

				catch (IllegalStateException e)
				{
					// Any IllegalStateException from the launch shows a toast and closes the
					// activity.
					Toast.makeText(getApplicationContext(),"Purchase Flow was interrupted, try again", Toast.LENGTH_LONG).show();
					finish(); // terminate the activity
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),"check Internet Connection", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.exit_button:
			finish();
			break;
		}
	}


	/**
	 * This is the purchase finished listener. This is called
	 * by iabHelper.launchPurchaseFlow.
	 */

	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			Log.d(tag, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) 
			{
				showError("Error purchasing: " + result);
				return;
			}

			Log.d(tag, "Purchase successful.");

			// A successful purchase whose sku differs is ignored without a message.
			if (purchase.sku.equals(sku)) 
			{
				// bought the full use upgrade
				Log.d(tag, "callWaiting Ringtones purchased. Congratulating user.");
				showAlert("Purchase Complete");

				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				// commit writes synchronously, so "paid" is stored before the screen changes
				// below.
				sp.edit().putBoolean("paid", true).commit();
				//Make the sub tray background and buy image UI elements invisible
				LinearLayout btMain = (LinearLayout) findViewById(R.id.buy_info_container);
				// GONE removes the buy controls from the layout so they take no space.
				btMain.setVisibility(View.GONE);
				((TextView) findViewById(R.id.trial_txt)).setText("Thank you for purchasing CallWaiting Ringtones Full Use");

				return;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the helper does not claim go to the default handling; without this call the
		// purchase flow never reaches purchaseListener.
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() { // clean up progress dialogs
		// Dismissing before super.onDestroy keeps a dialog from outliving its activity window.
		if(progressDialog != null)
			if (progressDialog.isShowing()) 
				progressDialog.dismiss();

		super.onDestroy();
	}


}
