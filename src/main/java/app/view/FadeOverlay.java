package app.view;

/**
 * A fade overlay an addin hands to the scene manager (none is registered by the engine's addins); the scene's own fade is ScreenFade.
 */
public class FadeOverlay {
}
