/*
 * Stand-in for the ad network behind the host Activity's showAds, incentivizedAdIsReady and
 * watchIncentivizedAds (no ad service is reachable here). No ad is ever ready, so nothing shows and no
 * reward is given, unless a test's own call to setReadyForTest(true) says so.
 */
package services.ads;

public final class AdService {
	/** Hears how a rewarded ad ended: true when it was watched to the end. */
	public interface RewardListener {
		void onRewardResult(boolean rewarded);
	}

	private static boolean ready;

	/** Only a test calls this. */
	public static void setReadyForTest(boolean isReady) {
		ready = isReady;
	}

	public static boolean isRewardedReady(String unitId) {
		return ready;
	}

	/** Shows a rewarded ad; false when none is ready. */
	public static boolean showRewarded(String unitId, RewardListener listener) {
		if (!ready)
			return false;
		listener.onRewardResult(true);
		return true;
	}

	/** Shows a plain ad; false when none is ready. */
	public static boolean show(String unitId) {
		return ready;
	}
}
