/*
 * Starts the sample game with a script and, inside the started Activity, calls script functions
 * and waits for the lines they print. System.out is redirected into printed. until reads those
 * lines while running main-looper tasks one at a time, and records each line it returns in seen so
 * that line is not matched again. A local HttpServer on a free port answers the game's requests;
 * NetWriter writes its address into the game folder. dialog and click drive Robolectric alert
 * dialogs, and tearDown restores output and resets the billing and ad test switches.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.gamehost.runtime.platform.Application;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import app.util.Md5;
import sample.NetWriter;
import sample.SampleGame;
import support.GameHarness;

/** The game's script calls the engine; dialogs, sensors and a local server answer. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Everything the game prints is collected here because System.out is redirected to this stream
	 * for each test.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream out;
	/**
	 * Indexes of printed lines that until has already returned.
	 */
	private final java.util.Set<Integer> seen = new java.util.HashSet<Integer>();
	private HttpServer server;
	private String base;
	private File dir;

	private static final String CHARGE = "engine.setJsChargeCallback('onCharge');\n"
			+ "function onCharge(s, id, code) { print('charge ' + s + ' ' + id + ' ' + code); }\n"
			+ "function buy(id, confirm) { engine.doCharge(id, 'Gems', 'A bag of gems', 7, 'x', confirm); }\n"
			+ "function buyParams() { engine.doCharge('gems', 'Gems', 'A bag', 7, ['p1']); }\n";

	@Before
	public void setUp() throws Exception {
		out = System.out;
		// Output is redirected before the game starts so no print is missed. The stream flushes
		// automatically, so printed is current whenever until reads it.
		System.setOut(new PrintStream(printed, true));
		dir = tmp.newFolder("game");
		// Port 0 lets the system choose a free port, and base is built from the port that was
		// actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		System.setOut(out);
		server.stop(0);
		// These switches are static and outlive the test, so a paid answer or a ready ad would
		// otherwise carry into the next test.
		BillingClient.answerPaidForTest(false);
		services.ads.AdService.setReadyForTest(false);
	}

	interface Scenario {
		void run() throws Exception;
	}

	/** Writes the game (net settings pointed at the test's server) and runs the scenario in the started Activity. */
	private void start(String js, Scenario scenario) throws Exception {
		SampleGame.write(dir);
		SampleGame.writeScript(dir, js);
		NetWriter.write(dir, base);
		// The server starts only here, after each test has added its contexts with serve or
		// manifest.
		server.start();
		// An exception from the scenario is kept and rethrown once GameHarness.run returns, so a
		// failed assertion inside the Activity still fails the test.
		final Exception[] failed = new Exception[1];
		GameHarness.run(dir, 0, a -> {
			try {
				scenario.run();
			} catch (Exception e) {
				failed[0] = e;
			}
		});
		if (failed[0] != null)
			throw failed[0];
	}

	private void serve(String path, final int code, final String body) {
		server.createContext("/" + path, x -> {
			byte[] in = x.getRequestBody().readAllBytes();
			// A null body makes the handler echo the request as "got " plus the posted text, which
			// lets tests check what was uploaded.
			byte[] b = (body != null ? body : "got " + new String(in, "UTF-8")).getBytes("UTF-8");
			x.sendResponseHeaders(code, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
	}

	private void call(String function, Object... args) {
		// Calls a global function of the running script by name through the engine's scene root.
		Application.getApp().getEngine().getSceneRoot().call(function, args);
	}

	/** Runs the main thread's tasks until a printed line not yet taken starts with prefix. */
	private String until(String prefix) {
		// printed keeps growing, so its lines are split again on every pass. seen.add is false for
		// an index already taken, so two identical lines need two calls. If no match appears
		// within 15 seconds, the test fails.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			List<String> lines = Arrays.asList(printed.toString().split("\r?\n"));
			for (int i = 0; i < lines.size(); i++)
				if (lines.get(i).startsWith(prefix) && seen.add(i))
					return lines.get(i);
			ShadowLooper.runMainLooperOneTask();
		}
		fail("no line " + prefix + " in " + printed);
		return null;
	}

	private AlertDialog dialog() {
		// Runs at most 50 looper tasks while the latest dialog is missing or hidden. It can still
		// return a hidden dialog or null.
		for (int i = 0; i < 50 && (ShadowAlertDialog.getLatestAlertDialog() == null
				|| !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++)
			ShadowLooper.runMainLooperOneTask();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void click(int button) {
		dialog().getButton(button).performClick();
	}

	@Test
	public void purchaseEndsInTheChargeCallback() throws Exception {
		start(CHARGE, () -> {
			call("buy", "gems", true);
			click(DialogInterface.BUTTON_POSITIVE); // OK asks the store, which answers unpaid
			// The unpaid answer gives status 1 for the product, both with the confirm dialog and,
			// below, without it.
			assertEquals("charge 1 gems 7", until("charge"));
			call("buy", "gems", false);
			assertEquals("charge 1 gems 7", until("charge"));
		});
	}

	@Test
	public void purchaseFaults() throws Exception {
		start(CHARGE, () -> {
			call("buy", "gems", true);
			click(DialogInterface.BUTTON_NEGATIVE);
			assertEquals("charge 1 gems 7", until("charge"));
			call("buyParams");
			assertEquals("charge 1 gems 7", until("charge"));
			// Once the store is set to answer paid, the next purchase reports status 0.
			BillingClient.answerPaidForTest(true);
			call("buy", "coins", false);
			assertEquals("charge 0 coins 7", until("charge"));
			call("buy", "unknown", false); // the product asked for before is not bought again
			assertEquals("charge 1 unknown 7", until("charge"));
		});
	}

	@Test
	public void rewardedAdIsNeverReady() throws Exception {
		start("function onAd(s, unit, data) { print('ad ' + s + ' ' + unit + ' ' + data); }\n"
				+ "print('ready ' + engine.incentivizedAdIsReady());\n"
				+ "print('watch ' + engine.watchIncentivizedAds('unit1', 1000, 'u', 'onAd'));\n", () -> {
			// Each line is read in the order the script printed it. The ad callback still arrives,
			// with status 1, even though no ad was ready.
			assertEquals("ready false", until("ready"));
			assertEquals("watch false", until("watch"));
			assertEquals("ad 1 unit1 u", until("ad "));
		});
	}

	private static final String UPDATE = "function done() { print('update done'); }\n"
			+ "function progress(c, t, i, n, f) { if (c == t) print('progress ' + f + ' ' + (i + 1) + '/' + n); }\n"
			+ "function start(f) { print('file ' + f); }\n"
			+ "function update() { engine.updateResource('done', 'start', 'progress'); }\n";

	private void manifest(String... fileAndContent) throws Exception {
		// The manifest text is the files base URL, then '#', then a JSON array that pairs each
		// file name with the MD5 of the given content. The update endpoint answers with the
		// manifest's URL.
		StringBuilder m = new StringBuilder(base + "files/#{\"Array\":[");
		for (int i = 0; i < fileAndContent.length; i += 2)
			m.append(i > 0 ? "," : "").append("{\"file\":\"").append(fileAndContent[i]).append("\",\"md5\":\"")
					.append(Md5.hash(fileAndContent[i + 1].getBytes("UTF-8"))).append("\"}");
		serve("update", 200, base + "manifest");
		serve("manifest", 200, m.append("]}").toString());
		// same.txt already holds content that matches its MD5. new.txt holds "old", so only
		// new.txt differs from the manifest.
		Files.write(new File(dir, "same.txt").toPath(), "same".getBytes());
		Files.write(new File(dir, "new.txt").toPath(), "old".getBytes());
	}

	@Test
	public void networkAgainstALocalServer() throws Exception {
		manifest("same.txt", "same", "new.txt", "new content");
		serve("files/new.txt", 200, "new content");
		// same.txt answers 500, so a successful update also shows that the matching file was never
		// downloaded.
		serve("files/same.txt", 500, "not asked for");
		serve("upload", 200, null);
		serve("stat", 200, null);
		serve("list", 200, "[1,2,3]");
		serve("flag", 200, "true");
		serve("num", 200, "2.5");
		// A socket that is bound and then closed leaves a port where nothing listens.
		// getRemoteLong on D therefore gets no answer and returns its default of 9.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String down = "http://127.0.0.1:" + closed.getLocalPort() + "/num";
		start(UPDATE + "function onUp(c, r) { print('upload ' + c + ' ' + r); }\n"
				+ "function onList(a) { print('list ' + a); }\n"
				+ "function onStat(r) { print('stat ' + r); }\n"
				+ "function send() { var m = new java.util.HashMap(); m.put('a', '1');\n"
				+ " engine.uploadData(m, 'onUp', false); }\n"
				+ "function rank() { engine.setPlayerName('Ann'); engine.uploadRankingData('100', 'x', 'onUp');\n"
				+ " engine.getNetAddin().setCallback(B + 'stat', engine.getCallbackAddin().createCallback('onStat'));\n"
				+ " engine.statisticalData(B + 'stat', '{\"k\":1}');\n"
				+ " engine.getJSONArray(B + 'list', 'onList'); }\n"
				+ "function remote() { print('remote ' + engine.getRemoteBoolean(B + 'flag', false) + ' '\n"
				+ " + engine.getRemoteDouble(B + 'num', 0) + ' ' + engine.getRemoteLong(D, 9) + ' ' + engine.isNetworkAvailable()); }\n"
				+ "var B = '" + base + "', D = '" + down + "';\n", () -> {
			call("update");
			assertEquals("progress new.txt 1/1", until("progress"));
			until("update done");
			assertEquals("new content", new String(Files.readAllBytes(new File(dir, "new.txt").toPath())));
			call("send");
			assertEquals("upload 0 got a=1", until("upload"));
			call("rank");
			String rank = until("upload");
			assertTrue(rank, rank.startsWith("upload 0 got") && rank.contains("name=Ann") && rank.contains("score=100"));
			assertEquals("stat got {\"k\":1}", until("stat"));
			assertEquals("list [1,2,3]", until("list"));
			call("remote");
			assertEquals("remote true 2.5 9 true", until("remote"));
		});
	}

	@Test
	public void updateFaultsKeepTheGameFolder() throws Exception {
		// The manifest names a path that leaves the game folder, and every request under files/
		// answers 404.
		manifest("../outside.txt", "x", "new.txt", "new content");
		serve("files/", 404, "gone");
		start(UPDATE, () -> {
			call("update");
			assertEquals("file new.txt", until("file"));
			// After the first file starts, the test waits and runs up to 300 looper tasks, so a
			// late "update done" would have had time to be printed.
			Thread.sleep(500);
			for (int i = 0; i < 300; i++)
				ShadowLooper.runMainLooperOneTask();
			assertFalse(printed.toString().contains("update done"));
			assertEquals("old", new String(Files.readAllBytes(new File(dir, "new.txt").toPath())));
			assertFalse(new File(dir.getParentFile(), "outside.txt").exists());
			assertFalse(new File(dir, "new.txt.part").exists());
		});
	}

	@Test
	public void hostDialogsAnswerTheScript() throws Exception {
		start("function onBox(b) { print('box ' + b); }\n"
				+ "function onInput(t) { print('input ' + t); }\n"
				+ "function box() { engine.showMessageBox('Saved', 'OK', 'onBox'); }\n"
				+ "function ask() { engine.showInputDialog('Name', 'your name', 'onInput'); }\n"
				+ "print('host ' + engine.getPlatform() + ' ' + engine.getAppPackageName());\n", () -> {
			// "host android " is 13 characters, so a longer line means a non-empty package name
			// follows.
			assertTrue(until("host android ").length() > 13);
			call("box");
			assertEquals("Saved", shadowOf(dialog()).getMessage().toString());
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals("box 0", until("box"));
			call("ask");
			((EditText) shadowOf(dialog()).getView()).setText("Ann");
			click(DialogInterface.BUTTON_POSITIVE);
			assertEquals("input Ann", until("input"));
		});
	}

	@Test
	public void accelerometerReadingsReachTheScript() throws Exception {
		start("function onSensor(m, x, y, z) { print('sensor ' + m + ' ' + x); }\n"
				+ "function listen(mode) { engine.setSensorEventListener(mode, 'onSensor'); }\n", () -> {
			SensorManager sensors = (SensorManager) Application.getApp().getSystemService(android.content.Context.SENSOR_SERVICE);
			Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensors).addSensor(sensor);
			call("listen", 0);
			// In mode 0 the 1,2,3 reading must print nothing, because until would return it first.
			// Only the 20,0,0 reading prints, with x 20. In mode 1 the same small reading is
			// printed.
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 1, 2, 3 }).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 20, 0, 0 }).build());
			assertEquals("sensor 0 20", until("sensor"));
			call("listen", 1);
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { 1, 2, 3 }).build());
			assertEquals("sensor 1 1", until("sensor"));
		});
	}
}
