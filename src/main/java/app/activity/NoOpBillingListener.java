/*
 * Receives the result of a purchase acknowledgement and discards it, for calls that need a
 * listener but no follow-up.
 */
package app.activity;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class NoOpBillingListener implements AcknowledgePurchaseResponseListener {
	public @Override final void onAcknowledgePurchaseResponse(BillingResult result) {}
}
