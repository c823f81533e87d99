/*
 * A test double of a connected Play billing client. Every supported call answers at once with one
 * OK result and the purchases or products a test put in the public lists. acknowledgePurchase and
 * launchBillingFlow record their arguments so a test can check them afterwards. Calls the fake
 * does not model throw UnsupportedOperationException.
 */
package com.draritro.bookmarkmanagerfree;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Test double of a connected Play billing service: it answers with the purchases and products a test
 * gives it and records the acknowledgements and billing flows the app asks for.
 */
public class FakeBillingClient extends BillingClient {
    public static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    /**
     * Returned by queryPurchasesAsync for every product type.
     */
    public final List<Purchase> owned = new ArrayList<>();
    /**
     * Returned by querySkuDetailsAsync, whatever the query asks for.
     */
    public final List<SkuDetails> products = new ArrayList<>();
    /**
     * Purchase tokens, in the order acknowledgements arrive.
     */
    public final List<String> acknowledged = new ArrayList<>();
    public final List<BillingFlowParams> flows = new ArrayList<>();

    // purchaseState as the store writes it: 0 purchased, 4 pending.
    public static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        // The token is derived from the sku: purchase("pro", 0, false) has token "token-pro". The
        // signature is empty. The Purchase constructor parses the JSON and throws on malformed
        // text, hence the throws clause.
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":" + acknowledged + "}", "");
    }

    /**
     * The listener runs on the caller's thread before startConnection returns, so setup code sees
     * the result at once.
     */
    @Override public void startConnection(BillingClientStateListener listener) { listener.onBillingSetupFinished(OK); }
    @Override public void queryPurchasesAsync(String type, PurchasesResponseListener listener) { listener.onQueryPurchasesResponse(OK, owned); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) { listener.onSkuDetailsResponse(OK, products); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Records the token before reporting success, so the list is complete when the listener
        // runs.
        acknowledged.add(params.getPurchaseToken());
        listener.onAcknowledgePurchaseResponse(OK);
    }
    @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        flows.add(params);
        return OK;
    }
    /**
     * Always ready and connected, even after endConnection.
     */
    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    @Override public BillingResult isFeatureSupported(String feature) { return OK; }
    /**
     * These calls throw so a test fails at once if the app uses them.
     */
    @Override public Purchase.PurchasesResult queryPurchases(String type) { throw new UnsupportedOperationException(); }
    @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) { throw new UnsupportedOperationException(); }
    /**
     * Nothing to release; the state stays connected.
     */
    @Override public void endConnection() { }
    @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener listener) { throw new UnsupportedOperationException(); }
}
