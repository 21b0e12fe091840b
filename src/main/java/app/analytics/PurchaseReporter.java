package app.analytics;

import com.android.billingclient.api.Purchase;

import services.analytics.Analytics;

/**
 * Tells the analytics service of a paid purchase, with its currency and price.
 */
public final class PurchaseReporter {
	public static void trackPurchase(String currencyCode, double price, Purchase purchase) {
		Analytics.logEvent("purchase", currencyCode, price, purchase.getPurchaseToken());
	}
}
