// Stand-in for the TapsellPlus ad SDK's ad model.
package ir.tapsell.plus.model;

public class TapsellPlusAdModel {
	private final String responseId;

	public TapsellPlusAdModel(String responseId) {
		this.responseId = responseId;
	}

	public String getResponseId() {
		return responseId;
	}
}
