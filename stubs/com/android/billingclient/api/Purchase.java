/*
 * Stand-in for the Google Play Billing client (com.android.billingclient.api), which is served only from
 * Google's own repository. Only the members the program calls. The store answers unpaid: a purchase
 * flow ends without payment, unless a test's own call to BillingClient.answerPaidForTest(true) says otherwise.
 */
package com.android.billingclient.api;

public final class Purchase {
	public static final class PurchaseState {
		public static final int UNSPECIFIED_STATE = 0;
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;
	}

	private final org.json.JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws org.json.JSONException {
		json = new org.json.JSONObject(jsonPurchaseInfo);
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", PurchaseState.UNSPECIFIED_STATE);
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}
}
