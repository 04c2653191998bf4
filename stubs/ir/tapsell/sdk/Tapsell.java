// Stand-in for the Tapsell ad SDK, which can't be had here: only the member the app calls.
package ir.tapsell.sdk;

import android.app.Application;

public class Tapsell {
	/**
	 * Does nothing in this stub, unlike the Tapsell SDK, which initialises itself with the given
	 * app key.
	 */
	public static void initialize(Application application, String appKey) {
	}
}
