/*
 * Builds listener objects for host, purchase, input, sensor and upload answers. Each listener
 * forwards its values as arguments to a named script function through the runtime's call. The
 * runtime is taken when the listener is made.
 */
package app.js;

import app.callback.ProgressSink;
import app.charge.ChargeCallback;
import app.engine2.InputCallback;
import app.engine2.SensorCallback;
import app.jsbridge.JsChargeCallback;
import app.net.NetRequest;

/**
 * Makes the callbacks that hand a host or network answer to the script's function of the given
 * name, with the answer's values as its arguments.
 */
public class JsCallbackFactory {
	private JsRuntime runtime;

	public JsCallbackFactory(JsRuntime runtime) {
		this.runtime = runtime;
	}

	public ProgressSink createCallback(final String functionName) {
		// The captured local keeps this callback tied to the runtime it was made with, even after
		// dispose clears the field.
		final JsRuntime js = runtime;
		return new ProgressSink() {
			@Override
			public void invoke(Object... args) {
				js.call(functionName, args);
			}
		};
	}

	public ChargeCallback createChargeCallback(String functionName) {
		return new JsChargeCallback(runtime, functionName);
	}

	public InputCallback createInputCallback(final String functionName) {
		final JsRuntime js = runtime;
		return new InputCallback() {
			@Override
			public void onInput(String text) {
				js.call(functionName, text);
			}
		};
	}

	public SensorCallback createSensorCallback(final String functionName) {
		final JsRuntime js = runtime;
		return new SensorCallback() {
			@Override
			public void onSensorChanged(int mode, float[] values) {
				// The mode goes first and each value follows as its own argument. For example,
				// mode 2 with values {0.5, 1.0} calls the function with (2, 0.5, 1.0).
				Object[] args = new Object[values.length + 1];
				args[0] = mode;
				for (int i = 0; i < values.length; i++) {
					args[i + 1] = values[i];
				}
				js.call(functionName, args);
			}
		};
	}

	public NetRequest.UploadCallback createUploadCallback(final String functionName) {
		final JsRuntime js = runtime;
		return new NetRequest.UploadCallback() {
			@Override
			public void onResult(int code, String response) {
				js.call(functionName, code, response);
			}
		};
	}

	public void dispose() {
		runtime = null;
	}
}
