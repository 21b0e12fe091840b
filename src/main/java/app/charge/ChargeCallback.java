package app.charge;

/**
 * Receives the answer of a purchase or a rewarded ad: a status (0 success, 1 failure, 2 cancel)
 * and the values of the request.
 */
public interface ChargeCallback {
	void onResult(int status, Object... values);
}
