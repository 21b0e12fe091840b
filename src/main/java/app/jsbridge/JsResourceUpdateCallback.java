package app.jsbridge;

import app.download.DownloadListener;
import app.engine.Engine;
import app.js.JsRuntime;

/**
 * Hands a resource update to the script's functions of the given names, on the frame thread: the end of the
 * update (), each file as it starts (fileName) and the progress (current, total, fileIndex, fileCount, fileName).
 * A null name is not called.
 */
public class JsResourceUpdateCallback implements DownloadListener {
	private final JsRuntime runtime;
	private final String completeFunction;
	private final String fileStartFunction;
	private final String progressFunction;

	public JsResourceUpdateCallback(JsRuntime runtime, String completeFunction, String fileStartFunction,
			String progressFunction) {
		this.runtime = runtime;
		this.completeFunction = completeFunction;
		this.fileStartFunction = fileStartFunction;
		this.progressFunction = progressFunction;
	}

	private void call(final String functionName, final Object... args) {
		if (functionName != null) {
			Engine.getGameEngine().postRunnable(new Runnable() {
				public void run() {
					runtime.call(functionName, args);
				}
			});
		}
	}

	@Override
	public void onFileStart(String fileName) {
		call(fileStartFunction, fileName);
	}

	@Override
	public void onDownloadProgress(int current, int total, int fileIndex, int fileCount, String fileName) {
		call(progressFunction, current, total, fileIndex, fileCount, fileName);
	}

	@Override
	public void onComplete() {
		call(completeFunction);
	}
}
