package app.js;

import app.addin.ManagedComponent;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.message.Message2;

import java.nio.charset.StandardCharsets;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.WrappedException;

/**
 * The game's JavaScript runtime on Rhino (addin slot 10). start runs the game script of the given
 * name (name + ".js", read through ResourceUtil like every game file) with the engine in its scope
 * as "engine" and a print function that writes a line to standard output. A script error is
 * printed. init makes a fresh scope; clear and dispose drop it (restart runs all three), and clear
 * drops the old script's timers.
 */
public class JsRuntime extends ManagedComponent {
	private Scriptable scope;
	private GameEngine engine;

	public JsRuntime() {
	}

	@Override
	public void init(GameEngine engine) {
		this.engine = engine;
		init();
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}

	private static Context enter() {
		Context cx = ContextFactory.getGlobal().enterContext();
		cx.setOptimizationLevel(-1);
		cx.setLanguageVersion(Context.VERSION_ES6);
		return cx;
	}

	public synchronized void init() {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
			ScriptableObject.putProperty(scope, "print", new BaseFunction() {
				private static final long serialVersionUID = 1L;

				@Override
				public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
					StringBuilder line = new StringBuilder();
					for (int i = 0; i < args.length; i++) {
						line.append(i > 0 ? " " : "").append(Context.toString(args[i]));
					}
					System.out.println(line);
					return Context.getUndefinedValue();
				}
			});
		} finally {
			Context.exit();
		}
	}

	public synchronized void start(String name, GameEngine engine) {
		if (scope == null) {
			init();
		}
		String fileName = name + ".js";
		byte[] source = ResourceUtil.readAssetBytes(fileName);
		if (source == null) {
			System.out.println("script error: " + fileName + " not found");
			return;
		}
		Context cx = enter();
		try {
			ScriptableObject.putProperty(scope, "engine", Context.javaToJS(engine, scope));
			cx.evaluateString(scope, new String(source, StandardCharsets.UTF_8), fileName, 1, null);
		} catch (RhinoException e) {
			printError(e);
		} finally {
			Context.exit();
		}
	}

	/**
	 * Calls the script's function of that name with the arguments; returns its result, or null
	 * when there is no such function or it fails (the error is printed).
	 */
	public synchronized Object call(String functionName, Object... args) {
		if (scope == null || functionName == null) {
			return null;
		}
		Object f = ScriptableObject.getProperty(scope, functionName);
		if (!(f instanceof Function)) {
			System.out.println("script error: no function " + functionName);
			return null;
		}
		Context cx = enter();
		try {
			Object[] jsArgs = new Object[args == null ? 0 : args.length];
			for (int i = 0; i < jsArgs.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], scope);
			}
			Object result = ((Function) f).call(cx, scope, scope, jsArgs);
			return result instanceof org.mozilla.javascript.Undefined ? null : Context.jsToJava(result, Object.class);
		} catch (RhinoException e) {
			printError(e);
			return null;
		} finally {
			Context.exit();
		}
	}

	public static void printError(RhinoException e) {
		System.out.println("script error: " + e.getMessage());
		if (e instanceof WrappedException) {
			((WrappedException) e).getWrappedException().printStackTrace();
		}
	}

	public synchronized void clear() {
		scope = null;
		if (engine != null) {
			engine.getTimerAddin().dispose();
		}
	}

	@Override
	public synchronized void dispose() {
		scope = null;
	}
}
