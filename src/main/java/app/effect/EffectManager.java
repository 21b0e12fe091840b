package app.effect;

/**
 * Scene effects an addin hands to the scene manager (none is registered by the engine's addins).
 */
public class EffectManager {
}
