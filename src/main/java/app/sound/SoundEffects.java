package app.sound;

/**
 * Sound effects an addin hands to the scene manager (none is registered by the engine's addins).
 */
public class SoundEffects {
}
