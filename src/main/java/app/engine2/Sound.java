package app.engine2;

/**
 * What SoundPlayer implements: one thing with SoundStream, which GameData caches (gaps.md B9).
 */
public interface Sound extends SoundStream {
}
