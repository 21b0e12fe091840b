package core;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startRunsMainScriptWithEngine() throws Exception {
		List<String> lines = GameHarness.run(tmp.getRoot(), "print('slot 8 ' + engine.getAddinAt(8).getClass().getName());\n"
				+ "engine.exitApp();\n", 500);
		assertTrue(lines.toString(), lines.contains("slot 8 animation.AnimationSet"));
	}
}
