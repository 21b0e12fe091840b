/*
 * onCreate keeps the Activity in a static field, builds a Handler on the main looper and picks the
 * game folder: the extra if given, else "game" under the app's files folder. It then starts
 * libGDX's headless backend and calls start. start loads the settings, prepares resources, fonts
 * and records, builds the graphics and engine, shows the game form and posts the first frame. The
 * frame runnable runs the runnables posted from any thread, renders, and posts itself again while
 * running is true; exit and onDestroy set it false. The platform methods pass script requests to
 * billing, ads, analytics and Android dialogs, and answers sent through postRunnable reach the
 * script on the frame thread.
 */
package com.gamehost.runtime.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.Toast;

import app.billing.BillingManager;
import app.callback.ResultCallback;
import app.engine2.AccelerometerListener;
import app.net.Downloader;

import app.callback.ProgressSink;
import app.callback.UserData;
import app.charge.ChargeCallback;
import app.core.EngineSettings;
import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.BitmapFont;
import app.engine2.GdxGraphics;
import app.engine2.InputCallback;
import app.engine2.RecordStore;
import app.engine2.ResourceUtil;
import app.engine2.SensorCallback;
import app.engine2.SoundPlayer;
import app.js.JsRuntime;
import app.ui.Form;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.mozilla.javascript.RhinoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import services.ads.AdService;
import services.analytics.Analytics;
import services.push.PushService;

/**
 * The host Activity, the program's start. It reads the game folder named by the intent extra
 * "game" (its settings file game.properties: the application key and the virtual screen size),
 * points ResourceUtil and RecordStore at it, creates the engine and runs its frames on the main
 * thread until the script calls engine.exitApp().
 */
public class Application extends Activity {
	public static final String EXTRA_GAME = "game";
	public static final String SETTINGS = "game.properties";

	/**
	 * Set in onCreate; getApp returns null before then.
	 */
	private static Application app;

	private File gameDir;
	private final Properties settings = new Properties();
	private Handler handler;
	private HeadlessApplication gdx;
	private GameEngine engine;
	private GdxGraphics graphics;
	private ProgressSink exitGameCallback;
	private boolean running;
	/**
	 * Shared between the threads that post and the frame; every access locks on the list itself.
	 */
	private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	private int fps, framesThisSecond;
	private long secondStart;
	private BillingManager billing;
	private AccelerometerListener accelerometer;
	private UserData userData;

	/**
	 * Because the handler uses the main looper, frames run on the same thread as the dialog click
	 * listeners below.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			if (running) {
				// The start time is taken before the work, so the next frame is timed from this
				// frame's start. With an interval of 33 ms and 10 ms of work, the next frame runs
				// 23 ms later. If the work takes longer than the interval, that time has already
				// passed and the frame runs as soon as the looper reaches it.
				long start = SystemClock.uptimeMillis();
				try {
					// Posted work runs before rendering, so its effects show in the same frame.
					runRunnables();
					renderFrame();
				} catch (RhinoException e) {
					// a script function called in the frame (a timer, a posted function) failed
					JsRuntime.printError(e);
				}
				// running is checked again because a runnable or script in this frame may have
				// called exit.
				if (running) {
					handler.postAtTime(this, start + EngineSettings.getFrameInterval());
				}
			}
		}
	};

	public static Application getApp() {
		return app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		handler = new Handler(Looper.getMainLooper());
		String dir = getIntent().getStringExtra(EXTRA_GAME);
		// A missing extra falls back to the "game" folder under the app's files folder.
		gameDir = dir != null ? new File(dir) : new File(getFilesDir(), "game");
		// libGDX on the JVM: files, audio and app of the headless backend.
		gdx = new HeadlessApplication(new ApplicationAdapter() {
		});
		audio.StandInAudio.install();
		start();
	}

	private void start() {
		// If the settings file is missing or unreadable, the stack trace is printed and settings
		// stay empty. The key is then null and the virtual size is 480 by 800.
		try {
			InputStream in = new FileInputStream(new File(gameDir, SETTINGS));
			settings.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		tools.AppInfo.key = settings.getProperty("key");
		int virtualWidth = Integer.parseInt(settings.getProperty("width", "480"));
		int virtualHeight = Integer.parseInt(settings.getProperty("height", "800"));
		ResourceUtil.init(this);
		BitmapFont.loadFonts("");
		RecordStore.reset();
		RecordStore.setRecordDir(this);

		graphics = new GdxGraphics(virtualWidth, virtualHeight);
		engine = new GameEngine();
		Engine.setGameEngine(engine);
		engine.setApplication(this);
		engine.setScreenSize(getDeviceWidth(), getDeviceHeight());
		billing = new BillingManager();
		billing.onAttach(this);
		// running is set before initialize. If initialize reaches exit, running is false again
		// when the first frame runs, so the loop never starts.
		running = true;
		engine.initialize(getDeviceWidth(), getDeviceHeight(), virtualWidth, virtualHeight);
		Form form = new Form(0, 0, virtualWidth, virtualHeight);
		engine.setGameForm(form);
		form.showDialog();
		// The first count of frames starts here, just before the first frame is posted.
		secondStart = System.currentTimeMillis();
		handler.post(frame);
	}

	private void renderFrame() {
		graphics.begin();
		engine.renderFrame(graphics);
		graphics.end();
		SoundPlayer.clearActive();
		framesThisSecond++;
		long now = System.currentTimeMillis();
		// fps only changes once a full second has passed: for example, 30 frames in 1002 ms gives
		// fps 30. Until then getFps returns the last full count, which is 0 during the first
		// second.
		if (now - secondStart >= 1000) {
			fps = framesThisSecond;
			framesThisSecond = 0;
			secondStart = now;
		}
	}

	public GameEngine getEngine() {
		return engine;
	}

	/**
	 * Only the asset root ends with a separator; callers add one to the save and local roots.
	 */
	public String getAssetRoot() {
		return gameDir.getPath() + "/";
	}

	public String getSaveRoot() {
		return gameDir.getPath();
	}

	public String getLocalRoot() {
		return gameDir.getPath();
	}

	public int getFps() {
		return fps;
	}

	/** Runs runnable on the frame thread before the next frame (one posted while they run waits a frame). */
	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	private void runRunnables() {
		Runnable[] due;
		synchronized (runnables) {
			// The list is copied and cleared under the lock, and the copy runs outside it. A
			// runnable that posts again does not block, and its work waits for the next frame.
			due = runnables.toArray(new Runnable[runnables.size()]);
			runnables.clear();
		}
		// If a runnable throws RhinoException, the rest of due is lost, because the list was
		// already cleared, and the frame is not rendered; the loop still goes on.
		for (Runnable runnable : due) {
			runnable.run();
		}
	}

	public void post(Runnable runnable) {
		postRunnable(runnable);
	}

	public void exit() {
		// Clearing running stops the frame from posting itself again; a frame already posted does
		// nothing when it runs.
		running = false;
		gdx.exit();
		finish();
	}

	public void notifyDestroyed() {
		exit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SoundPlayer.pauseAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SoundPlayer.resumeAll();
	}

	@Override
	protected void onDestroy() {
		// running is cleared first, so no frame renders with the engine being disposed. The null
		// checks let this run however far start got.
		running = false;
		SoundPlayer.disposeAll();
		BitmapFont.disposeAll();
		if (billing != null) {
			billing.onDetach(this);
			billing = null;
		}
		if (accelerometer != null) {
			accelerometer.dispose();
			accelerometer = null;
		}
		if (engine != null) {
			engine.dispose();
			engine = null;
		}
		if (graphics != null) {
			graphics.dispose();
			graphics = null;
		}
		super.onDestroy();
	}

	/**
	 * Device pixels, not the virtual size from the settings.
	 */
	public int getDeviceWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public int getDeviceHeight() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	public String getAppPackageName() {
		return getPackageName();
	}

	public String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public Object getPlatform() {
		return "android";
	}

	public ProgressSink getExitGameCallback() {
		return exitGameCallback;
	}

	public void setExitGameCallback(ProgressSink callback) {
		this.exitGameCallback = callback;
	}

	// Platform services.

	// With confirm a dialog asks before the sale; otherwise the store flow sells it, or, when extra is a list
	// of parameters, PurchaseHelper (buy, buyWithParams). The answer reaches the callback on the frame thread.
	public void doCharge(final String productId, final String productName, final String productDescription,
			final ChargeCallback callback, final int quantity, final Object extra, final boolean confirm) {
		// Turns the store's answer into a ChargeCallback call that carries the product id. A null
		// callback drops the answer.
		final ResultCallback result = new ResultCallback() {
			public void onResult(int status, int requestCode, Object data) {
				if (callback != null) {
					callback.onResult(status, productId, requestCode, data);
				}
			}
		};
		postRunnable(new Runnable() {
			public void run() {
				// An array is used as is and a List becomes an array; any other extra gives null.
				// For example, a List of two items leads to buyWithParams, an empty array to buy,
				// and a String to startPurchase.
				Object[] params = extra instanceof Object[] ? (Object[]) extra
						: extra instanceof List ? ((List<?>) extra).toArray() : null;
				if (confirm || params == null) {
					billing.startPurchase(productName, productDescription, productId, result, quantity, extra, confirm);
				} else if (!(params.length == 0 ? billing.buy(productId, quantity, extra, result)
						: billing.buyWithParams(productId, quantity, extra, result, params))) {
					// A buy call that returns false is reported at once as status 1, with quantity
					// in the request code and extra as the data.
					result.onResult(1, quantity, extra);
				}
			}
		});
	}

	public void logEvent(String name, String value) {
		Analytics.logEvent(name, value);
	}

	// Asks whether to leave the game: the script's exit callback when one is set, else a dialog.
	public void exitGameMessageBox() {
		// A script callback takes the place of the dialog; leaving is then up to the script.
		if (exitGameCallback != null) {
			exitGameCallback.invoke();
			return;
		}
		new AlertDialog.Builder(this).setTitle(getApplicationInfo().loadLabel(getPackageManager()))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exit();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	// The game's own settings (game.properties, read at the start).
	public Object getCustomProperties(Object key, Object defaultValue) {
		// The key goes through String.valueOf, so a null key looks up "null". Values come back as
		// Strings, while the default may be of any type.
		String value = settings.getProperty(String.valueOf(key));
		return value != null ? value : defaultValue;
	}

	// No third-party service is linked in.
	public Object getThirdpartyData(Object key, Object defaultValue) {
		return defaultValue;
	}

	public Object invokeThirdpartyInterface(Object data, Object[] args) {
		return null;
	}

	// The text at url, read off the main thread; null when the server cannot be had.
	private String remote(final String url) {
		// The caller blocks for up to 15 seconds while the fetch runs on a new thread. A timeout,
		// an interrupt or a failed fetch gives null.
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				return Downloader.fetch(url);
			}
		});
		new Thread(task).start();
		try {
			return task.get(15, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean getRemoteBoolean(String url, boolean defaultValue) {
		String value = remote(url);
		// Only "true" or "false", in any case, is accepted. Anything else, such as "yes" or null,
		// gives the default.
		if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
			return Boolean.parseBoolean(value);
		}
		return defaultValue;
	}

	public double getRemoteDouble(String url, double defaultValue) {
		try {
			// A null text makes parseDouble throw, which gives the default. parseDouble trims
			// whitespace but parseLong does not, so "42\n" gives 42.0 here but the default from
			// getRemoteLong.
			return Double.parseDouble(remote(url));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public long getRemoteLong(String url, long defaultValue) {
		try {
			return Long.parseLong(remote(url));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public String getRemoteString(String url, String defaultValue) {
		String value = remote(url);
		return value != null ? value : defaultValue;
	}

	public UserData getUserData() {
		// Created once, on first use, and then reused.
		if (userData == null) {
			userData = new UserData(this);
		}
		return userData;
	}

	public boolean incentivizedAdIsReady() {
		return AdService.isRewardedReady(null);
	}

	public boolean watchIncentivizedAds(String unitId, int timeoutMs, Object userData, ChargeCallback callback) {
		return watchIncentivizedAdsWithArgs(unitId, timeoutMs, userData, callback, new Object[0]);
	}

	// The callback hears 0 when the ad was watched, 2 when it was left, 1 when none could show.
	public boolean watchIncentivizedAdsWithArgs(final String unitId, int timeoutMs, final Object userData,
			final ChargeCallback callback, final Object[] args) {
		// The callback gets unitId, userData and then the args: one arg gives an array of three.
		final Object[] values = new Object[args.length + 2];
		values[0] = unitId;
		values[1] = userData;
		System.arraycopy(args, 0, values, 2, args.length);
		boolean shown = AdService.showRewarded(unitId, new AdService.RewardListener() {
			public void onRewardResult(boolean rewarded) {
				answer(callback, rewarded ? 0 : 2, values);
			}
		});
		// If no ad could be shown, status 1 is posted at once and false is returned.
		if (!shown) {
			answer(callback, 1, values);
		}
		return shown;
	}

	private void answer(final ChargeCallback callback, final int status, final Object[] values) {
		if (callback != null) {
			// Posting moves the answer onto the frame thread, whatever thread the ad listener
			// calls from.
			postRunnable(new Runnable() {
				public void run() {
					callback.onResult(status, values);
				}
			});
		}
	}

	public void showAds(String unitId) {
		AdService.show(unitId);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as unavailable.
		return info != null && info.isConnected();
	}

	public boolean push() {
		return PushService.register(getPackageName());
	}

	public void reportingData(String eventName, Object[] keyValues) {
		Analytics.logEvent(eventName, keyValues);
	}

	// Mode 0: readings past 19 on an axis reach the callback; mode 1: every reading. A null callback stops it.
	public void setSensorEventListener(int mode, SensorCallback callback) {
		if (accelerometer == null) {
			accelerometer = new AccelerometerListener(this);
		}
		// Unregistering first means a new mode or callback replaces the old registration. A null
		// callback leaves the listener unregistered.
		accelerometer.unregister();
		accelerometer.setCallback(mode, callback);
		if (callback != null) {
			accelerometer.register();
		}
	}

	public void share() {
		shareText(getApplicationInfo().loadLabel(getPackageManager()).toString());
	}

	public void shareText(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(Intent.createChooser(intent, null));
	}

	public void show(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	// The callback hears the typed text on OK, null on cancel.
	public void showInputDialog(String title, String hint, final InputCallback callback) {
		final EditText input = new EditText(this);
		input.setHint(hint);
		// The dialog cannot be cancelled, so the callback gets exactly one answer, from one of the
		// two buttons.
		new AlertDialog.Builder(this).setTitle(title).setView(input).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onInput(input.getText().toString());
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onInput(null);
					}
				}).show();
	}

	// One button; its click reaches the callback (0).
	public void showMessageBox(String ok, String message, final ProgressSink callback) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The callback is called without a null check, so it must not be null.
						callback.invoke(0);
					}
				}).show();
	}

	// Sound starts on unless the device is set silent.
	public boolean soundEnableOnEntry() {
		// Vibrate and silent ringer modes both turn sound off at the start.
		return ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}
}
