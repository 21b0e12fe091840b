/*
 * Stand-in for the sound device under libGDX (com.badlogic.gdx.Audio): there is no sound device
 * here. Sounds and musics read their file (a missing one throws, as on a device), keep their
 * state (playing, looping, volume) and play nothing; what the device was told is kept in log.
 * The start command and the tests install it as Gdx.audio (install()).
 */
package audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.AudioDevice;
import com.badlogic.gdx.audio.AudioRecorder;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

public class StandInAudio implements Audio {
	/** Lines such as "play sound.wav 0.5", "pause music.wav", "volume music.wav 1.0". */
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	public static void install() {
		Gdx.audio = new StandInAudio();
	}

	public AudioDevice newAudioDevice(int rate, boolean mono) {
		throw new UnsupportedOperationException("no audio device");
	}

	public AudioRecorder newAudioRecorder(int rate, boolean mono) {
		throw new UnsupportedOperationException("no audio recorder");
	}

	public Sound newSound(final FileHandle file) {
		file.readBytes();
		return new Sound() {
			private long ids;
			private void say(String what) { log.add(what + " " + file.name()); }
			public long play() { return play(1); }
			public long play(float volume) { say("play"); return ++ids; }
			public long play(float volume, float pitch, float pan) { return play(volume); }
			public long loop() { return loop(1); }
			public long loop(float volume) { say("loop"); return ++ids; }
			public long loop(float volume, float pitch, float pan) { return loop(volume); }
			public void stop() { say("stop"); }
			public void pause() { say("pause"); }
			public void resume() { say("resume"); }
			public void dispose() { say("dispose"); }
			public void stop(long id) { say("stop"); }
			public void pause(long id) { say("pause"); }
			public void resume(long id) { say("resume"); }
			public void setLooping(long id, boolean looping) { say("looping " + looping); }
			public void setPitch(long id, float pitch) {}
			public void setVolume(long id, float volume) { say("volume " + volume); }
			public void setPan(long id, float pan, float volume) {}
		};
	}

	public Music newMusic(final FileHandle file) {
		file.readBytes();
		return new Music() {
			private boolean playing, looping;
			private float volume = 1, position;
			private void say(String what) { log.add(what + " " + file.name()); }
			public void play() { playing = true; say("play"); }
			public void pause() { playing = false; say("pause"); }
			public void stop() { playing = false; position = 0; say("stop"); }
			public boolean isPlaying() { return playing; }
			public void setLooping(boolean isLooping) { looping = isLooping; say("looping " + isLooping); }
			public boolean isLooping() { return looping; }
			public void setVolume(float volume) { this.volume = volume; say("volume " + volume); }
			public float getVolume() { return volume; }
			public void setPan(float pan, float volume) { this.volume = volume; }
			public void setPosition(float position) { this.position = position; }
			public float getPosition() { return position; }
			public void dispose() { playing = false; say("dispose"); }
			public void setOnCompletionListener(OnCompletionListener listener) {}
		};
	}

	public boolean switchOutputDevice(String deviceIdentifier) {
		return false;
	}

	public String[] getAvailableOutputDevices() {
		return new String[0];
	}
}
