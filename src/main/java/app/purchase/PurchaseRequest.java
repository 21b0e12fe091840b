package app.purchase;

import app.callback.ResultCallback;

/**
 * One purchase on its way: what is bought, the dialog's texts and where the answer goes.
 */
public class PurchaseRequest {
	public String productId;
	public String title;
	public String message;
	public int requestCode;
	public Object data;
	public ResultCallback callback;
}
