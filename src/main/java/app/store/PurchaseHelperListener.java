package app.store;

/**
 * Hears how a purchase made through PurchaseHelper ended.
 */
public interface PurchaseHelperListener {
	void onCancel();

	void onPurchaseResult(boolean success, boolean flag1);
}
