package support;

import android.content.Intent;
import android.os.SystemClock;

import com.gamehost.runtime.platform.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sample.SampleGame;

/**
 * Starts the host Activity under Robolectric (call it from a Robolectric test) and returns the lines
 * printed while it ran: the script's print lines and its errors among them.
 */
public final class GameHarness {

	private GameHarness() {
	}

	/** Writes the sample game into dir with mainJs as its hs_main.js, then runs it. */
	public static List<String> run(File dir, String mainJs, int maxSteps) throws IOException {
		SampleGame.write(dir);
		SampleGame.writeScript(dir, mainJs);
		return run(dir, maxSteps);
	}

	/**
	 * Runs the game folder until the script calls engine.exitApp() or maxSteps tasks of the main
	 * thread (frames, and what the host posts to it) have run; a run still going then is ended.
	 */
	public static List<String> run(File gameDir, int maxSteps) {
		return run(gameDir, maxSteps, null);
	}

	/** As run(gameDir, maxSteps), with during called on the started Activity before the steps. */
	public static List<String> run(File gameDir, int maxSteps, java.util.function.Consumer<Application> during) {
		gl.StandInGL20.install();
		final PrintStream out = System.out;
		final ByteArrayOutputStream lines = new ByteArrayOutputStream();
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				lines.write(b);
			}

			public void write(byte[] b, int off, int len) {
				out.write(b, off, len);
				lines.write(b, off, len);
			}
		}, true));
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), Application.class);
			intent.putExtra(Application.EXTRA_GAME, gameDir.getPath());
			Application activity = Robolectric.buildActivity(Application.class, intent).setup().get();
			if (during != null) {
				during.accept(activity);
			}
			for (int i = 0; i < maxSteps && !activity.isFinishing(); i++) {
				long before = SystemClock.uptimeMillis();
				ShadowLooper.runMainLooperOneTask();
				// the clock of the run moved to the task's time: real time catches up
				long ahead = SystemClock.uptimeMillis() - before;
				if (ahead > 0) {
					try {
						Thread.sleep(ahead);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
			if (!activity.isFinishing()) {
				activity.exit();
			}
		} finally {
			System.out.flush();
			System.setOut(out);
		}
		return Arrays.asList(lines.toString().split("\r?\n"));
	}
}
