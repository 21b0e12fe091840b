package app.purchase;

import app.callback.ResultCallback;

import com.gamehost.runtime.platform.Application;

/**
 * Base of the store's purchase manager. The host Activity attaches it (entry) and passes on its life cycle.
 * The purchase check stays in force: billingEnabled is always on.
 */
public abstract class BasePurchaseManager {
	protected Application entry;
	protected final boolean billingEnabled = true;

	public void onAttach(Application g) {
		entry = g;
		init();
	}

	public void onDetach(Application g) {
		dispose();
		entry = null;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroyView() {
	}

	public abstract void init();

	public abstract void startPurchase(String title, String content, String productId, ResultCallback resultCallback,
			int requestCode, Object data, boolean showConfirm);

	public abstract boolean buy(String productId, int requestCode, Object data, ResultCallback resultCallback);

	public abstract boolean buyWithParams(String productId, int requestCode, Object data, ResultCallback resultCallback,
			Object... params);

	public abstract boolean isAvailable();

	public abstract String getState();

	public abstract void dispose();
}
