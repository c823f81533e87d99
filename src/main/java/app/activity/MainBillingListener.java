package app.activity;

import billing.BillingCallback;
import billing.BillingResponseCallback;

import com.android.billingclient.api.c;
import com.draritro.bookmarkmanagerfree.activities.MainActivity;

import java.util.ArrayList;

public final class MainBillingListener implements BillingCallback, BillingResponseCallback {

	public final MainActivity activity;

	public MainBillingListener(MainActivity activity) {
		this.activity = activity;
	}

	public @Override void onBillingServiceDisconnected() {}

	public @Override void onSkuDetailsResponse(c result, ArrayList skuDetailsList) {
		if (result.a == 0) {
			if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
				activity.skuDetails = skuDetailsList;
			}
		}
	}

	public @Override void onSetupFinished(c result) {
		if (result.a == 0) {
			activity.billingClient.s(new MainPurchaseListener(activity));
			ArrayList<String> skuList = new ArrayList<>();
			skuList.add("com.example.bookmarkmanagerfree.unlock");
			skuList.add("com.example.bookmarkmanagerfree.tip");
			com.android.billingclient.api.d_2.a_2 paramsBuilder = new com.android.billingclient.api.d_2.a_2();
			paramsBuilder.b = new ArrayList<>(skuList);
			paramsBuilder.a = "inapp";
			activity.billingClient.t(paramsBuilder.a(), new MainBillingListener(activity));
		}
	}
}
