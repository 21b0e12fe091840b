package app.engine2;

/**
 * A sound of the game (SoundPlayer). Sound and SoundStream are one.
 */
public interface SoundStream {

	void start();

	void stop();

	void pause();

	void resume();

	void close();

	boolean isPlaying();

	/** -1 loops; any other count plays once. */
	void setLoopCount(int count);

	void setVolume(float volume);
}
