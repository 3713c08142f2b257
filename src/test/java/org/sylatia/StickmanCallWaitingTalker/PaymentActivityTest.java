/*
 * Drives PaymentActivity, opened through main's payment button, through billing setup, purchase
 * and refusal paths. With a store installed, setup lists the product and stores paid as false; a
 * purchase result that fails verification, or a cancelled one, gives an error alert and leaves
 * paid false; buying while paid or offline only toasts. Without a store, setup fails with a toast
 * and the exit button still closes the screen. Product details arrive asynchronously, so tests
 * wait for the product text before clicking buy.
 */
package org.sylatia.StickmanCallWaitingTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    /** Opens PaymentActivity from main's payment button. */
    private static PaymentActivity openPayment() {
        main screen = Host.openMain();
        screen.findViewById(R.id.payment_btn).performClick();
        return Host.startNext(PaymentActivity.class);
    }

    /** Opens it with the store installed and waits for the product's details. */
    private static PaymentActivity openPaymentWithStore() {
        Host.installStore();
        PaymentActivity payment = openPayment();
        TextView item = payment.findViewById(R.id.item_for_sale);
        // The product line is filled in only after billing setup and the details query finish, so
        // the looper runs until it is non-empty.
        Host.idleUntil(() -> item.getText().length() > 0);
        return payment;
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void setupShowsTheProductAndStoresUnpaid() {
        PaymentActivity payment = openPaymentWithStore();
        // Price in brackets, then the title, matching the details the StandInBillingService lists
        // for its one product.
        assertEquals("($1.99) Call Waiting Talker full use",
                ((TextView) payment.findViewById(R.id.item_for_sale)).getText().toString());
        // The default is true, so false proves setup wrote paid.
        assertFalse(prefs().getBoolean("paid", true));
    }

    @Test
    public void purchaseThatDoesNotVerifyOrIsCancelledIsRefused() throws Exception {
        PaymentActivity payment = openPaymentWithStore();
        payment.findViewById(R.id.buy_button).performClick();
        ShadowActivity.IntentSenderRequest flow = shadowOf(payment).getLastIntentSenderRequest();
        // The buy flow's request code; the purchase answer must come back under it to be handled.
        assertEquals(989, flow.requestCode);

        // Purchase data for the right product, but with a signature the app's verification
        // rejects, as the error alert that follows shows.
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"callwaiting001\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "bm90IHRoZSBzdG9yZSdzIHNpZ25hdHVyZQ==");
        shadowOf(payment).callOnActivityResult(flow.requestCode, Activity.RESULT_OK, answer);
        assertTrue(alertMessage().startsWith("Error: Error purchasing: "));
        assertFalse(prefs().getBoolean("paid", true));

        payment.findViewById(R.id.buy_button).performClick();
        // Clears the earlier alert so the message read next can only come from the cancelled
        // result.
        ShadowAlertDialog.reset();
        shadowOf(payment).callOnActivityResult(shadowOf(payment).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        assertTrue(alertMessage().startsWith("Error: Error purchasing: "));
        assertFalse(prefs().getBoolean("paid", true));
    }

    @Test
    public void buyWhenPaidOrWithoutNetworkShowsToast() {
        PaymentActivity payment = openPaymentWithStore();
        // Paid is set directly, without a purchase.
        prefs().edit().putBoolean("paid", true).commit();
        payment.findViewById(R.id.buy_button).performClick();
        assertEquals("You have already purchased this product", ShadowToast.getTextOfLatestToast());

        // Paid is still true here, yet the toast is about the connection, so the network check
        // runs before the already-purchased check.
        shadowOf((ConnectivityManager) payment.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        payment.findViewById(R.id.buy_button).performClick();
        assertEquals("check Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBillingServiceReportsTheProblemAndExitCloses() {
        PaymentActivity payment = openPayment();
        // No store was installed, so setup fails; idling lets the failure reach its toast.
        Host.idle(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Problem setting up in-app billing: "));
        payment.findViewById(R.id.exit_button).performClick();
        assertTrue(payment.isFinishing());
    }
}
