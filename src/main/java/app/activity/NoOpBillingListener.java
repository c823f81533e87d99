package app.activity;

import billing.CompletionCallback;

public final class NoOpBillingListener implements CompletionCallback {
	public @Override final void onComplete() {}
}
