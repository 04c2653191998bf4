// Stand-in for the TapsellPlus ad SDK's initialisation listener.
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public interface TapsellPlusInitListener {
	void onInitializeSuccess(AdNetworks adNetworks);

	void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError);
}
