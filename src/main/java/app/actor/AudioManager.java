package app.actor;

import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.SoundStream;

/**
 * Plays the scene's music (looped, a stream) and sound through GameData's cached sounds. An id
 * below 0 plays nothing; the music playing goes on when the new music is the same.
 */
public class AudioManager {
	private static AudioManager instance;
	private int musicId = -1;
	private SoundStream music;

	public static AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	public void playMusic(int id) {
		if (id == musicId && music != null) {
			return;
		}
		stopMusic();
		if (id >= 0) {
			music = play(id, 1, -1);
			musicId = id;
		}
	}

	public void playSound(int id) {
		if (id >= 0) {
			play(id, 0, 1);
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
			music = null;
		}
		musicId = -1;
	}

	private SoundStream play(int id, int isStream, int loops) {
		GameEngine engine = Engine.getInstance();
		SoundStream sound = engine.getGameDataAddin().getCachedModel(id, isStream);
		if (sound != null) {
			sound.setLoopCount(loops);
			sound.start();
		}
		return sound;
	}
}
