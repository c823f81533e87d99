/*
 * When the purchase query for SettingsActivity returns, every purchase whose products include the
 * tip or unlock ID sets the isappunlocked preference and goes to SettingsActivity.handlePurchase;
 * all other purchases are skipped.
 */
package app.activity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.draritro.bookmarkmanagerfree.activities.SettingsActivity;
import com.draritro.bookmarkmanagerfree.mainApp;

import java.util.Iterator;
import java.util.List;

public final class SettingsPurchaseListener implements PurchasesResponseListener {

	public final SettingsActivity activity;

	public SettingsPurchaseListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public @Override final void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
		Iterator<Purchase> iterator = list.iterator();
		while (iterator.hasNext()) {
			Purchase purchase = iterator.next();
			List<String> products = purchase.getSkus();
			for (String product : products) {
				if (product.equals("com.example.bookmarkmanagerfree.tip") || product.equals("com.example.bookmarkmanagerfree.unlock")) {
					// commit is synchronous, so the flag is saved before handlePurchase runs; a
					// purchase holding both products is handled twice.
					mainApp.prefs.edit().putBoolean("isappunlocked", true).commit();
					SettingsActivity.handlePurchase(activity, purchase);
				}
			}
		}
	}
}
