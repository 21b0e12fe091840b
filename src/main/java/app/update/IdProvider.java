package app.update;

import java.util.UUID;

/**
 * Gives the player a new id (a random UUID); UpdateRecord keeps it in its record file.
 */
public final class IdProvider {
	public static String getId() {
		return UUID.randomUUID().toString();
	}
}
