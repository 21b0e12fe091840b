/*
 * Stand-in for the Google Play Billing client (com.android.billingclient.api), which is served only from
 * Google's own repository. Only the members the program calls. The store answers unpaid: a purchase
 * flow ends without payment, unless a test's own call to BillingClient.answerPaidForTest(true) says otherwise.
 */
package com.android.billingclient.api;

public final class SkuDetailsParams {
	final java.util.List<String> skus;

	SkuDetailsParams(java.util.List<String> skus) {
		this.skus = skus;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private java.util.List<String> skus;

		public Builder setSkusList(java.util.List<String> skus) {
			this.skus = skus;
			return this;
		}

		public Builder setType(String type) {
			return this;
		}

		public SkuDetailsParams build() {
			return new SkuDetailsParams(skus);
		}
	}
}
