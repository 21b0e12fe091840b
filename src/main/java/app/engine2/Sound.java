package app.engine2;

/**
 * What SoundPlayer implements: one thing with SoundStream, which GameData caches.
 */
public interface Sound extends SoundStream {
}
