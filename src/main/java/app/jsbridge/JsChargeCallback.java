package app.jsbridge;

import app.charge.ChargeCallback;
import app.js.JsRuntime;

/**
 * Hands a purchase or ad answer to the script's function of the given name: (status, values...).
 */
public class JsChargeCallback implements ChargeCallback {
	private final JsRuntime runtime;
	private final String functionName;

	public JsChargeCallback(JsRuntime runtime, String functionName) {
		this.runtime = runtime;
		this.functionName = functionName;
	}

	@Override
	public void onResult(int status, Object... values) {
		Object[] args = new Object[values.length + 1];
		args[0] = status;
		System.arraycopy(values, 0, args, 1, values.length);
		runtime.call(functionName, args);
	}
}
