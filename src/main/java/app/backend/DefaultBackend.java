package app.backend;

/**
 * The backend the engine runs on: libGDX (Gdx) as the host Activity set it up.
 */
public class DefaultBackend {
}
