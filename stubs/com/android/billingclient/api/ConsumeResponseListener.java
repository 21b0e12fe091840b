/*
 * Stand-in for the Google Play Billing client (com.android.billingclient.api), which is served only from
 * Google's own repository. Only the members the program calls. The store answers unpaid: a purchase
 * flow ends without payment, unless a test's own call to BillingClient.answerPaidForTest(true) says otherwise.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult result, String purchaseToken);
}
