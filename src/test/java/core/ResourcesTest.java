/*
 * Runs a script through GameHarness that calls ResourceUtil's name builders, reads an asset and a
 * stream from the game folder, and asks for a file that does not exist. It then releases
 * ResourceUtil and initialises it again. Each result is printed so the assertions can match the
 * lines.
 */
package core;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tagNamesAndFilesComeFromTheGameFolder() throws Exception {
		// openStream gets an empty first argument and a name built by appendNewline; its first
		// short is read through a DataInputStream.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var R = Packages.app.engine2.ResourceUtil, SB = java.lang.StringBuilder;\n"
				+ "print('fonts table ' + R.appendNewline(new SB()) + ' ' + R.appendIntTag(new SB(), 3));\n"
				+ "print('bytes ' + R.readAssetBytes(R.appendNewline(new SB()).toString()).length);\n"
				+ "var s = new java.io.DataInputStream(R.openStream('', R.appendNewline(new SB()).toString()));\n"
				+ "print('fonts ' + s.readShort());\n"
				+ "print('missing ' + R.readAssetBytes('none.bin') + ' ' + R.openAssetStream('none.bin'));\n"
				+ "R.release(); R.init(Packages.com.gamehost.runtime.platform.Application.getApp());\n"
				+ "print('again ' + R.appendNewline(new SB()));\n"
				+ "engine.exitApp();\n", 100);
		assertTrue(lines.toString(), lines.contains("fonts table d7/f12.bin d6/v5_3.b5"));
		assertTrue(lines.toString(), lines.contains("fonts 2"));
		// A missing file gives null from both readAssetBytes and openAssetStream, and each null
		// prints as the text null.
		assertTrue(lines.toString(), lines.contains("missing null null"));
		// release, then init again, as release asks
		assertTrue(lines.toString(), lines.contains("again d7/f12.bin"));
	}
}
