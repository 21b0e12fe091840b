/*
 * Stand-in for the push-notification service behind the host Activity's push (no push service is
 * reachable here): registering is accepted and remembered.
 */
package services.push;

public final class PushService {
	private static boolean registered;

	public static boolean register(String packageName) {
		registered = true;
		return registered;
	}
}
