/*
 * Stand-in for the analytics service behind the host Activity's reportingData and logEvent and behind
 * PurchaseReporter (no analytics service is reachable here): it keeps what it was told, in order.
 */
package services.analytics;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
	public static final List<String> events = new ArrayList<String>();

	public static synchronized void logEvent(String name, Object... values) {
		StringBuilder b = new StringBuilder(name);
		for (Object v : values)
			b.append(' ').append(v);
		events.add(b.toString());
	}
}
