package app.addin;

/**
 * Makes the engine's addin slot table and links its addins to each other.
 */
public abstract class AddinFactory {

	public abstract ManagedComponent[] createAddins();

	public void setup(ManagedComponent[] addins) {
		for (ManagedComponent addin : addins) {
			if (addin != null) {
				addin.link(addins);
			}
		}
	}
}
