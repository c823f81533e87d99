/*
 * Follows the same flow as MainBillingListener, but for SettingsActivity. After a successful
 * setup, it queries owned in-app purchases through SettingsPurchaseListener and asks for the
 * unlock and tip product details. Those details arrive at a new instance of this class and replace
 * the activity's skuDetails. A dropped connection is ignored and not retried.
 */
package app.activity;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.draritro.bookmarkmanagerfree.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public final class SettingsBillingListener implements BillingClientStateListener, SkuDetailsResponseListener {

	public final SettingsActivity activity;

	public SettingsBillingListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public @Override void onBillingServiceDisconnected() {}

	public @Override void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
		// Only an OK code (0) with a non-empty list overwrites skuDetails; otherwise the previous
		// value stays.
		if (result.getResponseCode() == 0) {
			if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
				activity.skuDetails = skuDetailsList;
			}
		}
	}

	public @Override void onBillingSetupFinished(BillingResult result) {
		if (result.getResponseCode() == 0) {
			// Both queries run asynchronously and may complete in either order.
			activity.billingClient.queryPurchasesAsync("inapp", new SettingsPurchaseListener(activity));
			ArrayList<String> skuList = new ArrayList<>();
			skuList.add("com.example.bookmarkmanagerfree.unlock");
			skuList.add("com.example.bookmarkmanagerfree.tip");
			SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType("inapp").build();
			activity.billingClient.querySkuDetailsAsync(params, new SettingsBillingListener(activity));
		}
	}
}
