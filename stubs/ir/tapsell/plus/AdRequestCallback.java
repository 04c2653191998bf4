// Stand-in for the TapsellPlus ad SDK's request callback.
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public abstract class AdRequestCallback {
	public void response(TapsellPlusAdModel adModel) {
	}

	public void error(String message) {
	}
}
