/*
 * Stand-in for the Google Play Billing client (com.android.billingclient.api), which is served only from
 * Google's own repository. Only the members the program calls. The store answers unpaid: a purchase
 * flow ends without payment, unless a test's own call to BillingClient.answerPaidForTest(true) says otherwise.
 */
package com.android.billingclient.api;

public class BillingClient {
	public static final class BillingResponseCode {
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
		public static final int ERROR = 6;
	}

	public static final class SkuType {
		public static final String INAPP = "inapp";
	}

	private static boolean answerPaid;

	/** Only a test calls this: the next purchase flows end paid (true) or unpaid (false, the default). */
	public static void answerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	private final PurchasesUpdatedListener listener;
	private boolean ready;

	BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(android.content.Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static BillingResult ok() {
		return new BillingResult(BillingResponseCode.OK);
	}

	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		stateListener.onBillingSetupFinished(ok());
	}

	public boolean isReady() {
		return ready;
	}

	public void endConnection() {
		ready = false;
	}

	public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
		l.onPurchaseHistoryResponse(ok(), new java.util.ArrayList<PurchaseHistoryRecord>());
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
		java.util.List<SkuDetails> list = new java.util.ArrayList<SkuDetails>();
		for (String sku : params.skus)
			if (sku != null)
				list.add(new SkuDetails(sku));
		l.onSkuDetailsResponse(ok(), list);
	}

	/** The flow starts; its end (unpaid, or paid when a test said so) reaches the listener on the main thread. */
	public BillingResult launchBillingFlow(android.app.Activity activity, BillingFlowParams params) {
		final boolean paid = answerPaid;
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!paid) {
					listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR), null);
					return;
				}
				try {
					java.util.List<Purchase> list = new java.util.ArrayList<Purchase>();
					list.add(new Purchase("{\"purchaseState\":1,\"purchaseToken\":\"test\"}", ""));
					listener.onPurchasesUpdated(ok(), list);
				} catch (org.json.JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return ok();
	}

	public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
		l.onConsumeResponse(ok(), params.token);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
		l.onAcknowledgePurchaseResponse(ok());
	}
}
