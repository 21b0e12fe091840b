package app.callback;

/**
 * Hears how a purchase ended: result 0 paid, 1 failed, 2 cancelled, with the request's code and data.
 */
public interface ResultCallback {
	void onResult(int result, int requestCode, Object data);
}
