/*
 * Builds a billing client with a purchase listener and starts connecting at once; purchase
 * launches the store's flow, and dispose ends the connection. Results come later through
 * onPurchasesUpdated: a user cancel goes to onCancel, and anything else goes to onPurchaseResult,
 * whose success needs an OK code and at least one purchase and whose second argument is always
 * false.
 */
package app.store;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.gamehost.runtime.platform.Application;

import java.util.List;
import java.util.Properties;

/**
 * Buys straight through the store's purchase flow; the store's answer reaches the listener.
 */
public class PurchaseHelper {
	private Application activity;
	private PurchaseHelperListener listener;
	private BillingClient client;

	public PurchaseHelper(Application activity, PurchaseHelperListener helperListener, Properties properties) {
		this.activity = activity;
		this.listener = helperListener;
		client = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
			@Override
			public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
				// After dispose clears the listener, late updates are dropped.
				if (listener == null)
					return;
				if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
					listener.onCancel();
				else
					listener.onPurchaseResult(result.getResponseCode() == BillingClient.BillingResponseCode.OK
							&& purchases != null && !purchases.isEmpty(), false);
			}
		}).build();
		// Both setup callbacks do nothing, and isAvailable asks isReady instead, so a purchase
		// made before setup finishes returns false.
		client.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult result) {
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	public boolean isAvailable() {
		return client != null && client.isReady();
	}

	public boolean purchase() {
		return purchaseWithParams();
	}

	public boolean purchaseWithParams(Object... params) {
		if (!isAvailable())
			return false;
		// True means only that the flow was launched; how it ended reaches the listener later.
		return client.launchBillingFlow(activity, BillingFlowParams.newBuilder().build()).getResponseCode() == BillingClient.BillingResponseCode.OK;
	}

	public void dispose() {
		if (client != null)
			client.endConnection();
		client = null;
		listener = null;
		activity = null;
	}
}
