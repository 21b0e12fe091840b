package app.shake;

/**
 * Screen shake an addin hands to the scene manager (none is registered by the engine's addins).
 */
public class ScreenShake {
}
