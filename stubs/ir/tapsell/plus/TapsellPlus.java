// Stand-in for the TapsellPlus ad SDK, which can't be had here: it serves no real ads, but hands
// out an ad for each request while there is a network, and shows each one once.
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TapsellPlus {
	/** How many ads have been shown, for tests to read. */
	public static int shownAds;
	private static final Set<String> requested = new HashSet<String>();

	public static void initialize(Context context, String appKey, TapsellPlusInitListener listener) {
		listener.onInitializeSuccess(new AdNetworks());
	}

	public static void setGDPRConsent(Context context, boolean consent) {
	}

	public static void requestInterstitialAd(Activity activity, String zoneId, AdRequestCallback callback) {
		request(activity, callback);
	}

	public static void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback callback) {
		request(activity, callback);
	}

	public static void showInterstitialAd(Activity activity, String responseId, AdShowListener listener) {
		show(responseId, listener, false);
	}

	public static void showRewardedVideoAd(Activity activity, String responseId, AdShowListener listener) {
		show(responseId, listener, true);
	}

	/**
	 * Unlike the real SDK, which fetches ads over the network and calls back later, a request here
	 * answers at once with an ad whenever a network is connected.
	 */
	private static void request(Context context, AdRequestCallback callback) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			callback.error("No network");
			return;
		}
		String responseId = UUID.randomUUID().toString();
		requested.add(responseId);
		callback.response(new TapsellPlusAdModel(responseId));
	}

	private static void show(String responseId, AdShowListener listener, boolean rewarded) {
		TapsellPlusAdModel ad = new TapsellPlusAdModel(responseId);
		if (!requested.remove(responseId)) {
			listener.onError(new TapsellPlusErrorModel("No ad for " + responseId));
			return;
		}
		shownAds++;
		listener.onOpened(ad);
		if (rewarded)
			listener.onRewarded(ad);
		listener.onClosed(ad);
	}
}
