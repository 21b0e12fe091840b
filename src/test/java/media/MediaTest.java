/*
 * Runs scripts on the sample game that use bitmap fonts, sound playback, anchored text, tip boxes,
 * a scene's sound effect, NumberDrawer glyph layout and shader effects. Results are gathered in
 * three ways: the lines the script prints with p, the StandInAudio log, and draw calls caught by a
 * replaced SpriteBatch or a script-made Graphics. run wraps the script with the p helper and
 * exitApp. drawText starts the game with an empty script and draws directly on a GdxGraphics whose
 * batch records each quad's first vertex.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.engine2.GdxGraphics;
import app.engine2.ResourceUtil;
import app.gfx.Renderer;
import app.render.PingPongBuffer;
import app.render.ShaderLoader;
import app.tween.ActionBuilder;
import app.uniform.Filter;
import audio.StandInAudio;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.NumberUtils;

import sample.SampleGame;
import support.GameHarness;

/** The sample game's script uses its fonts, glyphs, sounds and shaders. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs js (exitApp is added) on the sample game and returns the lines it printed with p. */
	private List<String> run(String js) throws IOException {
		List<String> out = new ArrayList<String>();
		// Only lines printed through p and script errors are kept, so other engine output cannot
		// change the compared lists.
		for (String line : GameHarness.run(tmp.getRoot(), "function p(s) { print('> ' + s); }\n" + js + "engine.exitApp();\n", 500)) {
			if (line.startsWith("> ") || line.startsWith("script error")) {
				out.add(line);
			}
		}
		return out;
	}

	@Test
	public void fontsOfTheTableMeasureText() throws IOException {
		// The same font's width is measured for two texts, then measured again after setSize(30);
		// each comparison prints true or false.
		List<String> out = run("var F = Packages.app.engine2.BitmapFont;\nF.loadFonts('');\n"
				+ "var f = F.getFontAt(1);\nvar a = f.measureWidth('ab'), b = f.measureWidth('abab');\n"
				+ "f.setSize(30);\np((a > 0) + ' ' + (b > a) + ' ' + (f.measureWidth('ab') > a) + ' ' + (f.getHeight() > 0));\n");
		assertEquals("[> true true true true]", out.toString());
	}

	@Test
	public void soundsStartPauseResumeLoopStopAndFollowVolume() throws IOException {
		StandInAudio.log.clear();
		// Compares two cached models, sets the first to a loop count of -1 (the log shows it as
		// looping true), and changes the global volume. It pauses and resumes everything and stops
		// both sounds. It then plays through AudioManager once before clearActive and once after
		// it.
		List<String> out = run("var S = Packages.app.engine2.SoundPlayer, d = engine.getGameDataAddin();\n"
				+ "var m = d.getCachedModel(0, 1), s = d.getCachedModel(1, 0);\np(m.equals(d.getCachedModel(0, 0)));\n"
				+ "m.setLoopCount(-1);\nm.start();\ns.start();\nS.setGlobalVolume(50);\n"
				+ "S.pauseAll();\np(m.isPlaying());\nS.resumeAll();\np(m.isPlaying());\n"
				+ "m.stop();\ns.stop();\np(m.isPlaying());\n"
				+ "var a = Packages.app.actor.AudioManager.getInstance();\na.playMusic(0);\na.playSound(1);\n"
				+ "S.clearActive();\na.playSound(1);\n");
		assertEquals("[> true, > false, > true, > false]", out.toString());
		List<String> log = new ArrayList<String>();
		for (String line : StandInAudio.log) {
			// Logged names carry other path text around them. The replace keeps only bgm0 or se1
			// after the action, so for example "play x/bgm0.ogg" becomes "play bgm0".
			log.add(line.replaceAll(" \\S*(bgm0|se1)\\S*", " $1"));
		}
		assertTrue(log.toString(), log.containsAll(Arrays.asList("volume 0.5 bgm0", "volume 0.5 se1")));
		// Volume lines can come in any number and order. The test requires the 0.5 ones, then
		// removes every volume line before it checks the order of the remaining log.
		log.removeAll(Arrays.asList("volume 0.5 bgm0", "volume 0.5 se1", "volume 1.0 bgm0", "volume 1.0 se1"));
		// se1 stays among the started sounds, so it plays again only after clearActive.
		assertEquals("[looping true bgm0, play bgm0, play se1, pause bgm0, play bgm0, stop bgm0, stop se1, "
				+ "looping true bgm0, play bgm0, play se1]", log.toString());
	}

	/** Draws on a Graphics of the started Activity's fonts; returns each text draw's first glyph: x, y and colour (ABGR). */
	private List<String> drawText(java.util.function.Consumer<GdxGraphics> draws) throws IOException {
		SampleGame.write(tmp.getRoot());
		SampleGame.writeScript(tmp.getRoot(), "");
		final List<String> drawn = new ArrayList<String>();
		// The callback runs inside the started Activity, where the game's fonts are available, and
		// creates a 480 by 800 GdxGraphics there.
		GameHarness.run(tmp.getRoot(), 0, a -> {
			GdxGraphics g = new GdxGraphics(480, 800);
			try {
				// batch is private, so reflection swaps in a SpriteBatch whose draw only records
				// the first vertex's x, y and colour. The packed colour float is turned back into
				// its int bits and printed in hex.
				Field batch = GdxGraphics.class.getDeclaredField("batch");
				batch.setAccessible(true);
				batch.set(g, new SpriteBatch() {
					@Override
					public void draw(Texture texture, float[] v, int offset, int count) {
						drawn.add(v[offset] + " " + v[offset + 1] + " " + Integer.toHexString(NumberUtils.floatToIntColor(v[offset + 2])));
					}
				});
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			draws.accept(g);
		});
		return drawn;
	}

	@Test
	public void textIsMovedByItsAnchorOnce() throws IOException {
		// A one-element array lets the lambda hand the measured width back out.
		final int[] width = new int[1];
		List<String> drawn = drawText(g -> {
			width[0] = g.getFont().measureWidth("Hello");
			// The same point is drawn with three anchors. The assertions require the 1 anchor to
			// land half the width left of the 4 anchor, and the 8 anchor a whole width left. For
			// example, with a width of 40 and a first x of 239, the other draws start at 219 and
			// 199, which shows the shift is applied once.
			for (int anchor : new int[] { 4 | 16, 1 | 16, 8 | 16 }) {
				g.drawString("Hello", 239, 100, anchor);
			}
		});
		float left = Float.parseFloat(drawn.get(0).split(" ")[0]);
		assertEquals(drawn.toString(), left - width[0] / 2f, Float.parseFloat(drawn.get(1).split(" ")[0]), 0.01f);
		assertEquals(drawn.toString(), left - width[0], Float.parseFloat(drawn.get(2).split(" ")[0]), 0.01f);
	}

	/** A bold tip's text is drawn twice, a pixel apart, at its box's top left in the tip's text colour. */
	@Test
	public void aTipsTextIsDrawnInItsBoxInItsColour() throws IOException {
		List<String> drawn = drawText(g -> {
			app.tips.TipsManager.getInstance().clear();
			// The recorded colour is printed in ABGR order, so an opaque red shows as ff0000ff in
			// the check below.
			app.tips.TipsManager.getInstance().showStyledTip("Hello", (byte) 0, 10000, 100, 100, 100, 100, 0, 1, 0xFFFF0000,
					0xFF000000, 0xFFFFFFFF, null, -1);
			app.tips.TipsManager.getInstance().paint(g);
			// The expected draws are made by hand. The box is the text width plus 8 wide and the
			// font height plus 4 high, centred on 100,100. The text starts 4 and 5 pixels in from
			// the box's left edge and 2 pixels down from its top.
			int w = g.getFont().measureWidth("Hello") + 8, h = g.getFont().getHeight() + 4;
			g.drawString("Hello", 100 - w / 2 + 4, 100 - h / 2 + 2, 20);
			g.drawString("Hello", 100 - w / 2 + 5, 100 - h / 2 + 2, 20);
		});
		assertEquals(drawn.toString(), 4, drawn.size());
		// The tip's two draws come first and the hand-made pair second. Equal halves mean the tip
		// placed its text exactly there.
		assertEquals(drawn.subList(2, 4), drawn.subList(0, 2));
		assertTrue(drawn.toString(), drawn.get(0).endsWith(" ff0000ff"));
	}

	/** The scene file names sound effect 1: each load of the scene plays it, the second on a later frame. */
	@Test
	public void theSceneSoundPlaysOnEachLoad() throws IOException {
		SampleGame.write(tmp.getRoot());
		// The scene file's name comes from appendPrefix. The file is rewritten with the value 1
		// stored as a big-endian int at byte offset 8.
		File scenes = new File(tmp.getRoot(), ResourceUtil.appendPrefix(new StringBuilder()).toString());
		byte[] data = Files.readAllBytes(scenes.toPath());
		ByteBuffer.wrap(data).putInt(8, 1);
		Files.write(scenes.toPath(), data);
		// onLoad exits on the second load. After the first load it posts another newGameLoad, so
		// the two loads happen on different frames.
		SampleGame.writeScript(tmp.getRoot(), "var n = 0;\nengine.setJsGameLoadEventHandler('onLoad', 'onPrep', 'onFail');\n"
				+ "function onPrep() {}\nfunction onFail() {}\n"
				+ "function onLoad() { if (++n == 2) engine.exitApp(); else engine.postRunnable(function() { engine.newGameLoad(0); }); }\n"
				+ "engine.postRunnable(function() { engine.newGameLoad(0); });\n");
		StandInAudio.log.clear();
		GameHarness.run(tmp.getRoot(), 3000);
		List<String> plays = new ArrayList<String>();
		for (String line : StandInAudio.log) {
			if (line.startsWith("play ") && line.contains("se1")) {
				plays.add(line);
			}
		}
		// Only "play" lines that mention se1 are counted, and exactly two means each load played
		// the sound once.
		assertEquals(plays.toString(), 2, plays.size());
	}

	/** Script lines that draw NumberDrawers on a Graphics that prints where each glyph lands (m: mirrored) @ its x in the glyph image. */
	private static final String DRAW = "var line = [];\n"
			+ "var g = new Packages.app.engine2.Graphics({ drawTexture: function(i, x, y, a, r, sx, sy, c, w, ox, oy, h, kx) {"
			+ " line.push(x + ',' + y + (kx < 0 ? 'm' : '') + '@' + sx); } });\n"
			+ "function draw(n, x, y, anchor, mirrored) { line = []; n.draw(g, x, y, anchor, mirrored, 1, 1);"
			+ " p(line.join(' ') + (n.isFinished() ? ' finished' : '')); }\n"
			+ "function drawer(value, set) { var n = new Packages.game.item.NumberDrawer(); n.init(value, set, -32768, -32768); return n; }\n";

	@Test
	public void numbersDrawWithTheGameGlyphSets() throws IOException {
		// Every expected draw of 123 starts at 88: it is centred on x 100 and its three glyphs sit
		// 8 pixels apart, so 100 minus half of 24. The drawer for 7 is given an animation and
		// drawn four times, and the expected lines show it moving by a pixel or two each time.
		List<String> out = run(DRAW + "var n = drawer(123, 0);\nfor (var i = 0; i < 4; i++) draw(n, 100, 50, 1, false);\n"
				+ "draw(drawer(45, 1), 100, 50, 0, true);\n"
				+ "n = drawer(7, 0);\nn.setAnimation(0, 0);\nfor (var i = 0; i < 4; i++) draw(n, 10, 10, 0, false);\n"
				+ "n = new Packages.game.item.NumberDrawer();\nn.setText('Hi!', 2);\ndraw(n, 0, 0, 8 | 32, false);\n");
		// Frames last two draws each; the percent glyph of set 1 stays unmirrored with the digits centred on it.
		assertEquals("[> 88,50@8 96,50@16 104,50@24, > 88,50@8 96,50@16 104,50@24, > 88,50@16 96,50@24 104,50@32,"
				+ " > 88,50@16 96,50@24 104,50@32 finished, > 100,50@776 104,50m@40 96,50m@32, > 12,9@56, > 14,8@56,"
				+ " > 16,7@64, >  finished, > -24,-16@320 -16,-16@584 -8,-16@8]", out.toString());
	}

	/** Layout rules: a sign is skipped, mirroring is latched by the first draw, fixed positions take shift and offsets. */
	@Test
	public void numberLayoutFaults() throws IOException {
		// new Array(129).join('a') builds a 128-character text. The expected output shows this
		// text is refused: the value 1 stays and draws one glyph at 0,0. Both draws of -120 come
		// out mirrored, with glyphs stepping 8 pixels left from 100.
		List<String> out = run(DRAW + "var n = drawer(-120, 0);\ndraw(n, 100, 50, 0, true);\ndraw(n, 100, 50, 0, false);\n"
				+ "draw(drawer(5, -1), 100, 50, 0, false);\n"
				+ "n = drawer(1, 0);\nn.setText(new Array(129).join('a'), 0);\ndraw(n, 0, 0, 0, false);\n"
				+ "n = new Packages.game.item.NumberDrawer();\nn.setText('!A', 1);\ndraw(n, 0, 0, 0, false);\n"
				+ "n = new Packages.game.item.NumberDrawer();\nn.init(12, 0, 30, 40);\nn.setShift(5, 5);\nn.setOffsets([3, 4]);\n"
				+ "draw(n, 100, 50, 0, false);\n"
				+ "n = new Packages.game.item.NumberDrawer();\nn.setText('', 2);\ndraw(n, 0, 0, 0, true);\n");
		// No set draws nothing, a too long text leaves the value, a character past the set's strips drops the text,
		// an empty text mirrored draws nothing (no percent glyph in text mode).
		assertEquals("[> 100,50m@0 92,50m@16 84,50m@8, > 100,50m@0 92,50m@16 84,50m@8, > , > 0,0@8, > , > 22,39@8 30,39@16, > ]",
				out.toString());
	}

	@Test
	public void shaderEffectsRunOnTheGameShaders() throws IOException {
		// The first load compiles quad and leaves two sources in sourceCache. The shader file is
		// then deleted through resolveAppFile, and the second load still compiles, so it does not
		// read the deleted file.
		List<String> out = run("var L = Packages.app.render.ShaderLoader, R = Packages.app.engine2.ResourceUtil;\n"
				+ "p(L.loadShader('quad', 'quad').isCompiled() + ' ' + L.sourceCache.size());\n"
				+ "R.resolveAppFile(R.appendSignature(new java.lang.StringBuilder(), 'quad').toString())['delete']();\n"
				+ "p(L.loadShader('quad', 'quad').isCompiled());\n");
		assertEquals("[> true 2, > true]", out.toString());
		final List<String> calls = new ArrayList<String>();
		// The Renderer is built from the two cached sources, and its overrides record begin, end
		// and each uniform call as text so their order can be compared.
		Renderer renderer = new Renderer(ShaderLoader.sourceCache.get(ResourceUtil.appendSignature(new StringBuilder(), "quad").toString()),
				ShaderLoader.sourceCache.get(ResourceUtil.appendMethodName(new StringBuilder(), "quad").toString())) {
			public void begin() { calls.add("begin"); }
			public void end() { calls.add("end"); }
			public void setFloat(String name, float value) { calls.add(name + "=" + value); }
			public void setVec2s(String name, float[] values, int offset, int length) { calls.add(name + " vec2 " + length); }
			public void setFilter(String name, Filter filter) { calls.add(name + " unit " + filter.unit); }
		};
		// property builds a Property that only reports a fixed name and type.
		final ActionBuilder.Property alpha = property("u_alpha", 1), offsets = property("u_offsets", 2);
		final PingPongBuffer buffers = new PingPongBuffer(16, 16, Pixmap.Format.RGBA8888, false);
		ActionBuilder<Object> builder = new ActionBuilder<Object>(renderer) {
			protected void draw() {
				applyFloatParam(alpha, 0.5f);
				applyFloats(offsets, new float[] { 1, 2, 3, 4 }, 0, 4);
				applyFilter(alpha, new Filter(buffers.swapBuffers(), 1));
				endBatch();
			}
		};
		builder.run();
		// endBatch closes the pair that holds the three uniforms. The expected list shows run then
		// opening and closing a second, empty pair.
		assertEquals("[begin, u_alpha=0.5, u_offsets vec2 4, u_alpha unit 1, end, begin, end]", calls.toString());
		// The texture drawn to last is read from after the next swap, and the other one becomes current.
		Texture first = buffers.getCurrentTexture();
		assertTrue(first == buffers.swapBuffers() && first != buffers.getCurrentTexture());
		buffers.flush();
	}

	/**
	 * Returns an anonymous Property whose getName and getType give back the captured arguments.
	 */
	private static ActionBuilder.Property property(final String name, final int type) {
		return new ActionBuilder.Property() {
			public String getName() { return name; }
			public int getType() { return type; }
		};
	}
}
