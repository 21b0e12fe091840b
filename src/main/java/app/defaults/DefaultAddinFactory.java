package app.defaults;

import animation.AnimationSet;
import app.addin.AddinFactory;
import app.addin.ManagedComponent;
import app.guide.GuideAddin;
import app.js.JsRuntime;
import app.message.Message2;
import app.render.Clock;
import app.scene.SceneManager;
import app.script.ScriptRunner;
import app.text.TextAddin;
import app.timer.TimerAddin;
import app.ui.UiManager;
import app.update.PatchDownloader;
import game.item.GameData;
import script.rules.ScriptLibrary;

/**
 * The engine's addin slot table: 0 text, 2 UI, 4 game data, 5 script runner, 6 scene manager,
 * 7 script library, 8 animation set, 10 JS runtime, 11 patch downloader, 13 guide, 14 clock,
 * 15 timer; the other slots stay empty.
 */
public class DefaultAddinFactory extends AddinFactory {

	@Override
	public ManagedComponent[] createAddins() {
		ManagedComponent[] addins = new ManagedComponent[16];
		addins[0] = new TextAddin();
		addins[2] = new UiManager();
		addins[4] = new GameData();
		addins[5] = new ScriptRunner();
		addins[6] = new SceneManager();
		addins[7] = new ScriptLibrary();
		addins[8] = new AnimationSet();
		addins[10] = new JsRuntime();
		addins[11] = new PatchDownloader();
		addins[13] = new GuideAddin();
		addins[14] = new Clock();
		addins[15] = new TimerAddin();
		return addins;
	}

	/**
	 * Links the addins, then hands the animation set (the ResourceProvider) to GameData, which
	 * needs it before its init.
	 */
	@Override
	public void setup(ManagedComponent[] addins) {
		super.setup(addins);
		addins[4].onMessage(Message2.REGISTER, addins[8]);
	}

	public void dispose() {
	}
}
