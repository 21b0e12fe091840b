/*
 * Wraps libGDX audio as the engine's Sound. Each instance holds either a short Sound (type 0) or a
 * streamed Music (type 1), never both. Every created instance goes into a static registry, so
 * pauseAll, resumeAll, setGlobalVolume and disposeAll reach all live sounds, and close removes
 * one. A static active list keeps short sounds from starting again until clearActive empties it.
 * Files are looked up first in the app directory, then in the assets under tagPrefixes[0].
 */
package app.engine2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class SoundPlayer implements Sound {
	/**
	 * Holds short sounds that have started; only start adds to it and only clearActive empties it,
	 * so neither stop nor close removes an entry.
	 */
	private static List<Sound> active = new ArrayList<Sound>();
	/**
	 * Keys are the live sounds; each value is the path string the sound was created from.
	 */
	private static Hashtable<Sound, String> registry = new Hashtable<Sound, String>();
	private static float volume = 1;

	private com.badlogic.gdx.audio.Music mediaPlayer;
	private boolean paused, looping;
	private com.badlogic.gdx.audio.Sound streamHandle;
	private long soundId;

	public static void setGlobalVolume(int volumeValue) {
		// A value of 50 gives 0.5, which each registered sound then takes through setVolume.
		volume = volumeValue / 100.0f;
		Enumeration<Sound> sounds = registry.keys();
		while (sounds.hasMoreElements()) {
			Sound sound = sounds.nextElement();
			sound.setVolume(volume);
		}
	}

	public static Sound createStreamSound(StringBuilder path) {
		SoundPlayer sound = new SoundPlayer();
		String pathStr = path.toString();
		String fullpath = new StringBuilder()
				.append(ResourceUtil.getAppDir())
				.append(pathStr).toString();
		com.badlogic.gdx.files.FileHandle fileHandle = com.badlogic.gdx.Gdx.files.absolute(fullpath);
		if (!fileHandle.exists()) {
			// insert changes the caller's StringBuilder, which afterwards begins with the asset
			// prefix.
			path.insert(0, ResourceUtil.tagPrefixes[0]);
			fileHandle = com.badlogic.gdx.Gdx.files.internal(path.toString());
		}
		sound.mediaPlayer = com.badlogic.gdx.Gdx.audio.newMusic(fileHandle);
		sound.setVolume(volume);
		// The key is the path as it was before the prefix was inserted.
		registry.put(sound, pathStr);
		return sound;
	}

	public static void clearActive() {
		active.clear();
	}

	public static void resumeAll() {
		Enumeration<Sound> sounds = registry.keys();
		while (sounds.hasMoreElements()) {
			sounds.nextElement().resume();
		}
	}

	/**
	 * Sounds must not be used after this, because both of their handles are then null.
	 */
	public static void disposeAll() {
		Enumeration<Sound> sounds = registry.keys();
		while (sounds.hasMoreElements()) {
			SoundPlayer sound = (SoundPlayer) sounds.nextElement();
			if (sound.streamHandle != null) {
				sound.streamHandle.dispose();
				sound.streamHandle = null;
			} else {
				sound.mediaPlayer.dispose();
				sound.mediaPlayer = null;
			}
		}
		registry.clear();
	}

	public static Sound createSound(StringBuilder path) {
		SoundPlayer sound = new SoundPlayer();
		String pathStr = path.toString();
		String fullpath = new StringBuilder().append(ResourceUtil.getAppDir()).append(pathStr).toString();
		com.badlogic.gdx.files.FileHandle fileHandle = com.badlogic.gdx.Gdx.files.absolute(fullpath);
		if (!fileHandle.exists()) {
			path.insert(0, ResourceUtil.tagPrefixes[0]);
			fileHandle = com.badlogic.gdx.Gdx.files.internal(path.toString());
		}
		sound.streamHandle = com.badlogic.gdx.Gdx.audio.newSound(fileHandle);
		sound.setVolume(volume);
		registry.put(sound, pathStr);
		return sound;
	}

	public static Sound create(StringBuilder path, byte type) {
		switch (type) {
		case 0:
			return createSound(path);
		case 1:
			return createStreamSound(path);
		default:
			// Any other type returns null and creates nothing.
			return null;
		}
	}

	public static void pauseAll() {
		Enumeration<Sound> sounds = registry.keys();
		while (sounds.hasMoreElements()) {
			sounds.nextElement().pause();
		}
	}

	@Override
	public void close() {
		if (streamHandle != null) {
			streamHandle.dispose();
			streamHandle = null;
		} else {
			mediaPlayer.dispose();
			mediaPlayer = null;
		}
		registry.remove(this);
	}

	@Override
	public boolean isPlaying() {
		// Short sounds always report false; playing state is tracked only for streams.
		if (streamHandle != null)
			return false;
		return mediaPlayer.isPlaying();
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			paused = true;
		}
	}

	@Override
	public void resume() {
		// Only a stream that pause stopped restarts here, so stopped or never-started sounds stay
		// silent through resumeAll.
		if (mediaPlayer != null && paused) {
			mediaPlayer.play();
			paused = false;
		}
	}

	@Override
	public void setLoopCount(int count) {
		// -1 means loop forever and any other count plays once; for a short sound the flag takes
		// effect at its next start.
		looping = count == -1;
		if (mediaPlayer != null)
			mediaPlayer.setLooping(looping);
	}

	/**
	 * The argument is ignored; for short sounds, soundId from the last start selects the playing
	 * instance, and it is 0 before any start.
	 */
	@Override
	public void setVolume(float volume) {
		// always applies the global volume
		if (mediaPlayer != null)
			mediaPlayer.setVolume(SoundPlayer.volume);
		else
			streamHandle.setVolume(soundId, SoundPlayer.volume);
	}

	@Override
	public void start() {
		if (streamHandle != null) {
			// A sound already in active is not started again until clearActive. The value returned
			// here is kept in soundId and later passed to stop and setVolume.
			if (!active.contains(this)) {
				active.add(this);
				if (looping)
					soundId = streamHandle.loop(volume);
				else
					soundId = streamHandle.play(volume);
			}
		} else {
			mediaPlayer.play();
		}
	}

	@Override
	public void stop() {
		if (streamHandle != null) {
			// This does not remove the sound from active, so it cannot be started again until
			// clearActive.
			streamHandle.stop(soundId);
		} else {
			mediaPlayer.stop();
			// Clearing paused keeps a later resume or resumeAll from restarting a stream that was
			// stopped.
			paused = false;
		}
	}

}
