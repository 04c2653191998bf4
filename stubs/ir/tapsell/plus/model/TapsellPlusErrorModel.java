// Stand-in for the TapsellPlus ad SDK's error model.
package ir.tapsell.plus.model;

public class TapsellPlusErrorModel {
	private final String message;

	public TapsellPlusErrorModel(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
